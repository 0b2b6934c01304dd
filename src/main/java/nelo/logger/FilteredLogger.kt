package nelo.logger

import app.crash.context.LogLevel
import app.logger.handler.LogHandler

/**
 * A logger whose logs can be switched on and off depending on the logging level.
 * By default, the logger is disabled. Disabling the logger means only ERROR and
 * higher-level logs will be sent to the handler.
 *
 * You can disable and enable the logger at runtime depending on your needs.
 *
 * @param handler the handler to handle all logs
 */
class FilteredLogger internal constructor(
        handler: LogHandler
) : NeloLogger(handler) {

    /**
     * Enable or disable all logs. If disabled, only ERROR and higher-level logs will be logged.
     */
    internal var isEnabled: Boolean =
            false

    /**
     * Logs below ERROR are dropped while isEnabled is false, so the logger starts quiet until
     * something switches it on at runtime.
     */
    override fun handleLog(
            level: LogLevel,
            message: String,
            throwable: Throwable?,
            localAttributes: Map<String?, Any?>,
            timestamp: Long?
    ) {
        // ERROR and higher-level logs are always processed; local attributes are not forwarded.
        if (isEnabled || level.value >= LogLevel.ERROR.value) {
            // An empty map is passed on purpose, so attributes given for one call never reach the
            // handler; only level, message, throwable and timestamp pass through.
            getHandler().log(
                    level = level,
                    message = message,
                    throwable = throwable,
                    localAttributes = mapOf<String, Any?>(),
                    timestamp = timestamp
            )
        }
    }
}
