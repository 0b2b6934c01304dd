/*
 * The interface of a log sink. log takes one entry, with defaults that let callers give only the
 * level and message, and the attribute methods manage string attributes kept for the whole
 * handler.
 */
package app.logger.handler

import app.crash.context.LogLevel

/**
 * Receives the logs of a logger and keeps the attributes that are added to every log it handles.
 */
interface LogHandler {

    /**
     * @param level the log level
     * @param message the log message
     * @param throwable optional throwable sent with this log
     * @param localAttributes attributes applied only to this log
     * @param timestamp custom log time instead of the current time
     */
    fun log(
        level: LogLevel,
        message: String,
        throwable: Throwable? = null,
        localAttributes: Map<String, Any?> = emptyMap(),
        timestamp: Long? = null
    )

    /**
     * The value may be null.
     */
    fun addAttribute(key: String, value: String?)

    fun removeAttribute(key: String)

    fun getAttribute(key: String): String?
}
