package nelo.exception

/**
 * The stored events could not be turned into a request body.
 */
class InvalidDataException(cause: Throwable) : Exception(cause)
