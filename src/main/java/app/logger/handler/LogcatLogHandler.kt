package app.logger.handler

import android.os.Build
import android.util.Log
import app.crash.context.AppContextHolder
import app.crash.context.LogLevel
import nelo.logger.FilteredLogger
import nelo.logger.NeloLogger

/**
 * Outputs all of the logs passed to `log` method onto standard Android output using [android.util.Log] class.
 */
@Suppress("HasPlatformType")
internal class LogcatLogHandler(private val tag: String? = null) : LogHandler {

    companion object {

        private const val MAX_TAG_LENGTH = 23

        internal var IGNORED_CLASS_NAMES: Array<String> = arrayOf<String>()
        // Populate classes to ignore while walking thru stack trace elements
        internal fun populateIgnoredClassNames() {
            // Canonical names are compared with StackTraceElement.className; until this runs the
            // list is empty and the first stack frame, inside this handler, is taken as the
            // caller.
            IGNORED_CLASS_NAMES =
                arrayOf(
                    NeloLogger::class.java.canonicalName,
                    FilteredLogger::class.java.canonicalName,
                    LogHandler::class.java.canonicalName,
                    LogcatLogHandler::class.java.canonicalName,
                    NeloLogHandler::class.java.canonicalName,
                    NoOpLogHandler::class.java.canonicalName,
                )
        }
    }

    /**
     * Walks thru stack trace elements and finds first call stack item whose class does not belong to list of class to ignore.
     *
     * @return stack trace element of the call stack which belongs to class we want to know about
     */
    private fun findCallerElement(elements: Array<StackTraceElement>): StackTraceElement? {
        for (e in elements) {
            // Frames are scanned from the top, so the first class outside the logging chain is the
            // one that called the logger.
            if (e.className !in IGNORED_CLASS_NAMES) return e
        }
        // Null when every frame is a logging class; formatElement then appends nothing.
        return null
    }

    /**
     * Find the class that made the call to log method; only done in debug mode.
     */
    private fun findCaller(): StackTraceElement? =
        if (AppContextHolder.isDebugMode()) {
            // A new Throwable captures the current stack; this is costly, so it only happens in
            // debug mode.
            findCallerElement(Throwable().stackTrace)
        } else {
            null
        }

    /**
     * Return formatted stack trace element
     */
    private fun formatElement(element: StackTraceElement?): String {
        if (element == null) return ""
        // Only method, file and line are shown; the class name is left out of the suffix.
        return "\t| at .${element.methodName}(${element.fileName}:${element.lineNumber})"
    }

    /**
     * When log tag is null use the default tag; if running on older android system and the tag
     * is 23 characters or longer, cut it down to its first 23 characters; otherwise use the tag as is.
     */
    private fun resolveTag(): String {
        val tag = tag ?: "[NeloLog]"
        // Tags of 23 characters or fewer pass through unchanged; longer ones are cut to 23 below
        // Android N, for example a 30-character tag keeps its first 23.
        return if (tag.length < MAX_TAG_LENGTH ||
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ) {
            tag
        } else tag.substring(0, MAX_TAG_LENGTH)
    }

    /**
     * Outputs the message to the standard console output. Based on log level, the appropriate
     * priority is passed to [android.util.Log.println].
     *
     * @param level the log level
     * @param message the log message
     * @param throwable Optional throwable to send with this log.
     * @param localAttributes attributes applied locally only to this log
     * @param timestamp custom log timestamp to be used instead of current date
     */
    override fun log(
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        localAttributes: Map<String, Any?>,
        timestamp: Long?,
    ) {
        try {
            val element = findCaller()
            val tag = resolveTag()
            // Levels above Log.ASSERT are clamped to ASSERT so println always gets a valid logcat
            // priority.
            val priority = if (level.value <= Log.ASSERT) level.value else Log.ASSERT
            when {
                // The caller suffix is appended only to messages under MAX_LOGCAT_SIZE; a message
                // of 4096 characters or more is written without it.
                message.length < MAX_LOGCAT_SIZE -> {
                    val msg = message + formatElement(element)
                    Log.println(priority, tag, msg)
                }
                else -> {
                    Log.println(priority, tag, message)
                }
            }
            // The stack trace goes out as a separate entry with the same priority and tag.
            throwable?.let { Log.println(priority, tag, Log.getStackTraceString(it)) }
        } catch (th: Throwable) {
            // A failure while logging never reaches the caller; even the warning about it is
            // guarded.
            try {
                Log.w("[NeloIn]", "LogcatLogHandler error", th)
            } catch (e: Throwable) {
                // ignore everything and move on like nothing happened
            }
        }
    }

    /**
     * Does nothing, this is just a dummy implementation
     *
     */
    override fun addAttribute(key: String, value: String?) {
    }

    /**
     * Does nothing, this is just a dummy implementation
     *
     */
    override fun removeAttribute(key: String) {
    }

    /**
     * Does nothing, this is just a dummy implementation
     *
     */
    override fun getAttribute(key: String): String? = null
}
