package nelo.exception

/**
 * The report server could not be reached or the connection failed while sending.
 */
class ConnectionException(cause: Throwable) : Exception(cause)
