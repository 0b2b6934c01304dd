package nelo.exception

/**
 * The report server answered with a status other than 200.
 */
class HttpStatusException(message: String, val statusCode: Int) : Exception(message)
