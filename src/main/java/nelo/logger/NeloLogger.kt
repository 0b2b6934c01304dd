/*
 * Wraps a LogHandler and checks input before passing it on. Attribute keys may be at most 64
 * characters, must pass KeyValidator, and are capped at 20 custom entries. Values longer than
 * 30720 characters are cut to that length. The level methods (info, debug, error and the rest) all
 * go through handleLog, which filters the per-call attributes with the same rules and then calls
 * handler.log with a timestamp. Crash, session and log-level operations exist only on
 * NeloLogHandler, so those methods check the handler type and only write a warning for any other
 * LogHandler. Failures in the instance methods are caught and written to LogTag's logger instead
 * of being thrown to the caller.
 */
package nelo.logger

import app.crash.context.LogLevel
import app.crash.context.SessionMode
import app.logger.handler.LogHandler
import app.logger.handler.NeloLogHandler
import nelo.basicinfo.LogEntry
import nelo.http.KeyValidator
import nelo.http.LogTag

/**
 * The handler is fixed at construction. Subclasses can override handleLog to change how the level
 * methods deliver a record.
 */
open class NeloLogger(private val handler: LogHandler) {

    fun getHandler() : LogHandler = handler

    /**
     * Passes needCheckReserved = false so "UserId" skips only the reserved-key check. The length,
     * count and validity checks in addAttribute still apply.
     */
    fun setUserId(userId: String?) {
        try {
            LogTag.getLogger()
                .info("Logger.setUserId userId = $userId")
            addAttribute("UserId", userId, false)

        } catch (e: Exception) {
            LogTag.getLogger()
                .error("Logger setUserId error", e)
        }
    }

    /**
     * Returns null for a null key or when the handler throws. Otherwise it returns whatever the
     * handler reports.
     */
    fun getAttribute(key: String?): String? {
        try {
            if (key == null) {
                LogTag.getLogger()
                    .error("getAttribute, the key is null")
                return null
            }
            return handler.getAttribute(key)

        } catch (e: Exception) {
            LogTag.getLogger()
                .warn("getAttribute error", e)
            return null
        }
    }

    fun removeAttribute(key: String?) {
        LogTag.getLogger()
            .info("Logger.removeAttribute, key = " + key)
        try {
            if (key == null) {
                LogTag.getLogger()
                    .error("removeAttribute, the key is null")
                return
            }

            // Protected keys are refused, with only an error logged. Removal never looks at the
            // 20-attribute cap.
            if (KeyValidator.isProtected(key)) {
                LogTag.getLogger()
                    .error("The key [" + key + "] can not be removed in logger!")
                return
            }
            handler.removeAttribute(key)

        } catch (e: Exception) {
            LogTag.getLogger()
                .warn("removeAttribute error", e)
        }
    }

    /**
     * A null level is passed to NeloLogHandler as it is. For other handlers nothing changes and a
     * warning is logged.
     */
    fun setLogLevel(logLevel: LogLevel?) {
        try {
            LogTag.getLogger()
                .info("Logger.setLogLevel logLevel = $logLevel")
            if (handler is NeloLogHandler) {
                (handler as NeloLogHandler).setLogLevel(logLevel)
            } else {
                LogTag.getLogger().warn("setLogLevel, The Logger has no NeloLogHandler")
            }

        } catch (e: Exception) {
            LogTag.getLogger()
                .error("Logger setLogLevel error", e)
        }
    }

    /**
     * The checks run in a fixed order: null key, length over 64, the 20-entry cap, reserved name,
     * invalid name, then value truncation. The first check that fails returns early, and nothing
     * is stored.
     */
    fun addAttribute(key: String?, value: String?, needCheckReserved: Boolean = true) {
        try {
            LogTag.getLogger()
                .info("Logger.addAttribute, {" + key + ", " + value + "}")
            if (key == null) {
                LogTag.getLogger()
                    .error("addAttribute, key null will be ignored")
                return
            }
            if (key.length > 64) {
                LogTag.getLogger()
                    .error("The key [" + LogTag.shortKey(key) + "] name is too long, maximum supported length " + 64)
                return
            }

            // This local val shadows the constructor property but refers to the same handler
            // object.
            val handler = getHandler()
            if (handler is NeloLogHandler) {
                // The cap is enforced only when the handler is a NeloLogHandler. A key that is
                // already present may still be updated at the cap. With 20 stored attributes,
                // re-adding an existing key replaces its value, while a new key is ignored.
                if (handler.getAttributeCount() >= 20 && !(handler.hasAttribute(key))) {
                    LogTag.getLogger()
                        .error("Logger can't contain more than 20 custom attrs, $key ignored")
                    return
                }
            }
            if (needCheckReserved && KeyValidator.isReserved(key)) {
                LogTag.getLogger()
                    .error("The key [$key] can not be override in logger!")
                return
            }
            if (!KeyValidator.isValid(key)) {
                LogTag.getLogger()
                    .error("Logger key [$key] is invalid!")
                return
            }

            // For example, a 40000-character value is stored as its first 30720 characters, and
            // the error is logged after storing. A null value is handed to the handler unchanged.
            if (value != null && value.length > 30720) {
                val realValue: String = value.substring(0, 30720)
                getHandler().addAttribute(key, realValue)
                LogTag.getLogger()
                    .error("The attr value is too long, maximum supported length 30720 attr: $key, value length: ${value.length}")
            } else {
                getHandler().addAttribute(key, value)
            }
        } catch (e: Exception) {
            LogTag.getLogger()
                .warn("addAttribute error", e)
        }
    }

    /**
     * Returns the entry built by NeloLogHandler.createCrashLog. It returns null for any other
     * handler type or when an exception is thrown. handleCrash below is the variant that goes
     * through sendCrashLog instead.
     */
    fun handleGenerateCrashLog(message: String, throwable: Throwable? = null): LogEntry? {
        try {
            val handler = getHandler()
            if (handler is NeloLogHandler) {
                return (handler as NeloLogHandler).createCrashLog(message, throwable)
            } else {
                LogTag.getLogger().warn("handleGenerateCrashLog, The Logger has no NeloLogHandler")
                return null
            }

        } catch (e: Exception) {
            LogTag.getLogger()
                .warn("handleGenerateCrashLog error", e)
            return null
        }
    }

    fun handleCrash(message: String, throwable: Throwable? = null) {
        try {
            val handler = getHandler()
            if (handler is NeloLogHandler) {
                (handler as NeloLogHandler).sendCrashLog(message, throwable)
            } else {
                LogTag.getLogger().warn("handleCrash, The Logger has no NeloLogHandler")
            }

        } catch (e: Exception) {
            LogTag.getLogger()
                .warn("handleCrash error", e)
        }
    }

    /**
     * Logs a Nelo session event at DEBUG level.
     */
    fun handleSessionLog(neloEvent: String, message: String, sessionMode: SessionMode) {
        try {
            // The map is built here and given straight to the handler, so these keys never pass
            // through filterLocalAttributes. "SessionSaved" is present only for SEND_WITH_SAVE;
            // for any other mode the key is absent, not "false".
            if (handler is NeloLogHandler) {
                val localMap: MutableMap<String, Any> =
                    HashMap()
                localMap["logType"] = "NeloInit"
                localMap["NeloEvent"] = neloEvent
                if (sessionMode === SessionMode.SEND_WITH_SAVE) {
                    localMap["SessionSaved"] = "true"
                }
                handler.handleSessionLog(LogLevel.DEBUG, message, localMap)
            } else {
                LogTag.getLogger().warn("handleSessionLog, The Logger has no NeloLogHandler")
            }

        } catch (e: Exception) {
            LogTag.getLogger()
                .warn("handleSessionLog error", e)
        }
    }

    /**
     * Drops invalid or excess local attributes and truncates overly long values
     */
    private fun filterLocalAttributes(localAttributes: Map<String?, Any?>): Map<String, Any> {
        // Keys are visited in the input map's iteration order. Null, over-long, reserved and
        // invalid keys are skipped with continue and never count toward the cap.
        val filteredLocal: MutableMap<String, Any> = HashMap()
        for (key in localAttributes.keys) {
            if (key == null) {
                LogTag.getLogger()
                    .error("filterLocalMap, key null will be ignored")
                continue
            }

            // Once 20 keys have been kept, the next key stops the loop with break. Every key after
            // it is dropped, unlike addAttribute, which rejects only the one key.
            if (filteredLocal.size >= 20 && !filteredLocal.containsKey(key)) {
                LogTag.getLogger()
                    .error("localAttributes can't contain more than 20 attrs, key [$key] ignored")
                break
            }
            if (key.length > 64) {
                LogTag.getLogger()
                    .error("The key [" + LogTag.shortKey(key) + "] name is too long, maximum supported length " + 64)
                continue
            }
            if (KeyValidator.isReserved(key)) {
                LogTag.getLogger()
                    .error("The key [$key] can not be override!")
                continue
            }
            if (!KeyValidator.isValid(key)) {
                LogTag.getLogger()
                    .error("[handleLog] The key [$key] is invalid!")
                continue
            }

            // toString() is used only to measure and cut long values. A value within the limit
            // keeps its original object type. For example, a 31000-character value becomes a
            // String of its first 30720 characters.
            if (localAttributes[key] != null && localAttributes[key].toString()
                    .length > 30720
            ) {
                val realValue: String =
                    localAttributes[key].toString().substring(0, 30720)
                filteredLocal[key] = realValue
                LogTag.getLogger()
                    .error("[handleLog] The attr value is too long, maximum supported length 30720 attr: $key, value Length: ${localAttributes[key]?.toString()?.length}")
            } else {
                // The result map cannot hold null, so a null value is stored as the text "null".
                filteredLocal[key] = localAttributes[key] ?: "null"
            }
        }
        return filteredLocal
    }

    /**
     * log message in some level
     *
     * @param level           log level
     * @param message         message content
     * @param throwable       Exception
     * @param localAttributes local attributes
     * @param timestamp       for log time recording
     */
    protected open fun handleLog(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String?, Any?>,
        timestamp: Long? = System.currentTimeMillis()
    ) {
        try {
            // The raw map is logged before filtering, so keys that are dropped later still appear
            // in the diagnostics.
            if (!localAttributes.isEmpty()) {
                LogTag.getLogger()
                    .info("handleLog, localAttributes = $localAttributes")
            }
            val filteredLocal = filterLocalAttributes(localAttributes)
            // The timestamp can be null only if a caller passes null explicitly. All level methods
            // pass the current time.
            handler.log(level, message, throwable, filteredLocal, timestamp)

        } catch (e: Exception) {
            LogTag.getLogger()
                .warn("handle log error", e)
        }
    }

    @JvmOverloads
    fun info(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String?, Any?> = emptyMap()
    ) {
        handleLog(LogLevel.INFO, message.toString(), throwable, attributes, System.currentTimeMillis())
    }

    @JvmOverloads
    fun verbose(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String?, Any?> = emptyMap()
    ) {
        handleLog(LogLevel.VERBOSE, message.toString(), throwable, attributes, System.currentTimeMillis())
    }

    @JvmOverloads
    fun warn(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String?, Any?> = emptyMap()
    ) {
        handleLog(LogLevel.WARN, message.toString(), throwable, attributes, System.currentTimeMillis())
    }

    @JvmOverloads
    fun wtf(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String?, Any?> = emptyMap()
    ) {
        // wtf maps to ASSERT rather than a level of its own.
        handleLog(
            LogLevel.ASSERT,
            message.toString(),
            throwable,
            attributes,
            System.currentTimeMillis()
        )
    }

    @JvmOverloads
    fun crash(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String?, Any?> = emptyMap()
    ) {
        // crash records a FATAL entry through handler.log. It does not call sendCrashLog the way
        // handleCrash does.
        handleLog(LogLevel.FATAL, message.toString(), throwable, attributes, System.currentTimeMillis())
    }

    /**
     * Skips the reserved-key check, the same as setUserId.
     */
    fun addReservedAttribute(key: String?, value: String?) {
        addAttribute(key, value, false)
    }

    /**
     * The library's own diagnostics, written to the inner logger with the caller's tag.
     */
    companion object {
        /**
         * These functions do not catch exceptions and do not touch any logger instance. The tag
         * and message are joined with one space, and a null message appears as "null".
         */
        fun debug(tag: String, message: String?, throwable: Throwable? = null) {
            LogTag.innerLogger.debug("$tag $message", throwable)
        }

        fun warn(tag: String, message: String?, throwable: Throwable? = null) {
            LogTag.innerLogger.warn("$tag $message", throwable)
        }

        fun error(tag: String, message: String?, throwable: Throwable? = null) {
            LogTag.innerLogger.error("$tag $message", throwable)
        }

        /**
         * log writes at info level on the inner logger.
         */
        fun log(tag: String, message: String?, throwable: Throwable? = null) {
            LogTag.innerLogger.info("$tag $message", throwable)
        }
    }

    class Builder(
        reportServer: String?,
        txtToken: String?,
        projectVersion: String?
    ) :
        LoggerConfig<Builder>(reportServer, txtToken, projectVersion) {

        /**
         * Runs the inherited build first, then setup, then returns the logger produced by
         * createLogger.
         */
        override fun build(): NeloLogger {
            super.build()
            setup()
            return createLogger()
        }
    }

    /**
     * debug and error take the same path as info. They differ from the companion functions of the
     * same names, which take a tag and write to the inner logger without going through handleLog.
     */
    @JvmOverloads
    fun debug(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String?, Any?> = emptyMap()
    ) {
        handleLog(LogLevel.DEBUG, message.toString(), throwable, attributes, System.currentTimeMillis())
    }

    @JvmOverloads
    fun error(
        message: String?,
        throwable: Throwable? = null,
        attributes: Map<String?, Any?> = emptyMap()
    ) {
        handleLog(LogLevel.ERROR, message.toString(), throwable, attributes, System.currentTimeMillis())
    }

}
