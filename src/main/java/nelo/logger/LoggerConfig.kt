/*
 * Base for logger builders: a subclass gathers settings, calls build() to validate them, then
 * calls setup() and createLogger() to store state and produce the logger. Null constructor
 * arguments become empty strings, so they fail validation the same way blank ones do. The valid
 * flag that build() sets gates the other two, so calling them before build() stores nothing and
 * yields a logger with a NoOpLogHandler.
 */
package nelo.logger

import app.crash.context.LogLevel
import app.crash.settings.CacheSettings
import app.logger.handler.NeloLogHandler
import app.logger.handler.NoOpLogHandler
import com.naver.nelo.sdk.android.buffer.EventBuffer
import nelo.flush.EventFlusher
import nelo.flush.FlushReceiver
import nelo.http.KeyValidator
import nelo.http.LogTag
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Settings of one logger: the report server its logs are sent to, the project token and the
 * project version sent with every log. A logger built from incomplete settings only warns.
 */
abstract class LoggerConfig<T : LoggerConfig<T>>(
    reportServer: String?,
    txtToken: String?,
    projectVersion: String?
) {
    protected val reportServer: String = reportServer ?: ""
    protected val txtToken: String = txtToken ?: ""
    protected val projectVersion: String = projectVersion ?: ""
    /**
     * Read only by createLogger, so a subclass must change it before that call.
     */
    protected var logLevel: LogLevel = LogLevel.DEBUG
    private var valid = false

    /**
     * Checks the settings; the logger itself comes from createLogger().
     */
    open fun build(): NeloLogger? {
        // Whitespace counts as blank, so a token of " " counts as missing; the project version is
        // not checked.
        valid = reportServer.isNotBlank() && txtToken.isNotBlank()
        if (!valid) {
            LogTag.getLogger().error("LoggerConfig, reportServer and txtToken are required")
        }
        // Always null here; returning a logger is left to overriding builds.
        return null
    }

    /**
     * Stores the project version, cache size and (once per install) the install id for the
     * provider and starts the flushing.
     */
    protected fun setup() {
        if (!valid) return
        // The install id is written only while none is stored, so it stays the same through later
        // setups on the same install.
        if (EventBuffer.getInstallId().isEmpty()) {
            EventBuffer.commitInstallId(KeyValidator.uuidToString(UUID.randomUUID(), "-"))
        }
        EventBuffer.commitProjectVersion(projectVersion, txtToken)
        EventBuffer.commitCacheSize(CacheSettings.cacheSize)
        FlushReceiver.onStart()
        EventFlusher.scheduleFlush()
    }

    protected fun createLogger(): NeloLogger {
        if (!valid) return NeloLogger(NoOpLogHandler())
        val attributes = ConcurrentHashMap<String, Any?>()
        // Both keys are in KeyValidator's protected set, so checks that use isProtected keep
        // callers from removing them.
        attributes["project_token"] = txtToken
        attributes["project_version"] = projectVersion
        return NeloLogger(NeloLogHandler(reportServer, logLevel, attributes, mutableSetOf()))
    }
}
