/*
 * Implements LogHandler by discarding every call and writing a warning through NeloLogger instead.
 * No log or attribute is kept. The warning text suggests the logger was built incorrectly, so its
 * presence in output points to a setup problem.
 */
package app.logger.handler

import app.crash.context.LogLevel
import nelo.http.LogTag
import nelo.logger.NeloLogger

internal class NoOpLogHandler : LogHandler {

    override fun log(level: LogLevel, msg: String, throwable: Throwable?, localAttributes: Map<String, Any?>, timestamp: Long?) {
        NeloLogger.warn(TAG, "NoOpLogHandler handleLog, It's a no op log handler! There may be something wrong when building the logger")
    }

    override fun addAttribute(key: String, value: String?) {
        NeloLogger.warn(TAG, "NoOpLogHandler addAttribute, It's a no op log handler! There may be something wrong when building the logger")
    }

    override fun removeAttribute(key: String) {
        NeloLogger.warn(TAG, "NoOpLogHandler removeAttribute, It's a no op log handler! There may be something wrong when building the logger")
    }

    override fun getAttribute(key: String): String? {
        NeloLogger.warn(TAG, "NoOpLogHandler getAttribute, It's a no op log handler! There may be something wrong when building the logger")
        // Always null, even for keys such as "logLevel" that NeloLogHandler answers.
        return null
    }

    companion object {
        private val TAG get() = LogTag.tag()
    }
}
