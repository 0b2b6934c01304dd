/*
 * Keeps one replaceable logger and a fixed tag for the library's own messages, and trims keys for
 * display.
 */
package nelo.http

import app.logger.handler.LogcatLogHandler
import nelo.logger.FilteredLogger

/**
 * The crash-log library's own diagnostics: the tag its internal messages carry and the logger
 * they go to (logcat, ERROR and above unless the logger is enabled).
 */
object LogTag {
    private const val TAG = "[NeloIn]"
    private const val SHORT_KEY_LENGTH = 16

    /**
     * A var, so it can be swapped; getLogger and the InnerLog functions read it at each call, so a
     * swap reaches them at once.
     */
    var innerLogger: FilteredLogger = FilteredLogger(LogcatLogHandler(TAG))

    fun getLogger(): FilteredLogger = innerLogger

    fun tag(): String = TAG

    /**
     * A long key cut down for messages, e.g. "averyveryverylon..." for a 40-character key.
     */
    fun shortKey(key: String): String =
        if (key.length > SHORT_KEY_LENGTH) key.substring(0, SHORT_KEY_LENGTH) + "..." else key
}
