/*
 * Formats the library's internal messages as the tag, a space, then the message, and hands them to
 * LogTag's current inner logger at debug or error level.
 */
package nelo.logger

import nelo.http.LogTag

/**
 * The library's own diagnostics as plain functions, written to the inner logger with the tag.
 */
fun logDebug(tag: String, message: String?, throwable: Throwable? = null) {
    // A null message is written as the text "null", so tag "T" gives "T null".
    LogTag.innerLogger.debug("$tag $message", throwable)
}

fun logError(tag: String, message: String?, throwable: Throwable? = null) {
    LogTag.innerLogger.error("$tag $message", throwable)
}

fun logThrowable(tag: String, message: String?, throwable: Throwable) {
    // The same as logError, except that the throwable is required.
    LogTag.innerLogger.error("$tag $message", throwable)
}
