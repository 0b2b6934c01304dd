/*
 * Sends log calls to a remote reporter: each call is optionally echoed to a logcat handler,
 * filtered by level, trimmed, and queued on BufferExecutor with copies of the current attribute
 * changes. attributesToAdd and attributesToRemove are shared state guarded by synchronized(this),
 * and a key lives in at most one of them after addAttribute or removeAttribute. Crash logs are
 * built on the caller's thread and flushed at once. Session logs are built later on the executor
 * and only enqueued.
 */
package app.logger.handler

import com.naver.nelo.sdk.android.buffer.BufferExecutor
import com.naver.nelo.sdk.android.buffer.HandleLogTask
import app.crash.context.LogLevel
import nelo.basicinfo.BasicInfoManager
import nelo.basicinfo.EventType
import nelo.basicinfo.LogBuilder
import nelo.basicinfo.LogEntry
import nelo.flush.EventFlusher
import nelo.http.LogTag
import nelo.logger.NeloLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * attributesToRemove has no default, so the caller supplies it and owns the set this handler
 * mutates.
 */
internal class NeloLogHandler(
    private val reportServer: String,
    private var logLevel: LogLevel = LogLevel.DEBUG,
    private val attributesToAdd: ConcurrentHashMap<String, Any?> = ConcurrentHashMap(),
    private val attributesToRemove: MutableSet<String>,
    private val logcatLogHandler: LogHandler? = null
) : LogHandler {

    override fun log(level: LogLevel, msg: String, throwable: Throwable?, localAttributes: Map<String, Any?>, timestamp: Long?) {
        try {
            // The logcat handler is called before the level check and outside the lock, so it sees
            // messages this handler drops.
            logcatLogHandler?.log(level, msg, throwable, localAttributes, timestamp)

            synchronized(this) {
                // Only a strictly lower value is dropped; a level equal to the threshold is sent.
                if (level.value < logLevel.value) {
                    NeloLogger.log(TAG, "The log's level is lower than the logger setting, ignored")
                    return
                }

                // A 600000-char message is cut to its first 512000 chars, and the original length
                // is logged.
                val msgLimit = 512000
                val filteredMsg = if (msg.length > msgLimit) {
                    val shortMsg = msg.substring(0, msgLimit)
                    NeloLogger.log(TAG, "The msg is too long, maximum supported length $msgLimit, msg Length: ${msg.length}")
                    shortMsg
                } else {
                    msg
                }

                // Copies are taken under the lock because the task runs later; attribute changes
                // made after this call do not alter a log already queued.
                val addAttributesSnapshot = attributesToAdd.toMap()
                val removeAttributesSnapshot = attributesToRemove.toSet()

                BufferExecutor.execute(HandleLogTask(reportServer, addAttributesSnapshot, removeAttributesSnapshot, timestamp, localAttributes, level, filteredMsg, throwable))
            }
        } catch (e: Throwable) {
            // Catching Throwable keeps any failure, including executor rejection, from reaching
            // the caller.
            NeloLogger.log(TAG, "handleLog, handleLog error", e)
        }
    }

    override fun addAttribute(key: String, value: String?) {
        try {
            synchronized(this) {
                // A null value is stored as the string "null". Dropping the key from the removal
                // set keeps it out of both collections at once.
                attributesToAdd[key] = value ?: "null"
                attributesToRemove.remove(key)
            }
        } catch (e: Exception) {
            NeloLogger.log(TAG, "addAttribute error", e)
        }
    }

    override fun removeAttribute(key: String) {
        try {
            synchronized(this) {
                attributesToAdd.remove(key)
                attributesToRemove.add(key)
            }
        } catch (e: Exception) {
            NeloLogger.log(TAG, "removeAttribute error", e)
        }
    }

    /**
     * Unsynchronized read that checks only added attributes, not BasicInfoManager values.
     */
    internal fun hasAttribute(key: String): Boolean {
        return attributesToAdd.containsKey(key)
    }

    /**
     * Always CRASH type, FATAL level and a null timestamp, built on the calling thread rather than
     * the executor.
     */
    internal fun createCrashLog(msg: String, throwable: Throwable?, localAttributes: Map<String, Any?> = mapOf()): LogEntry {
        return synchronized(this) {
            LogBuilder.buildLog(
                reportServer,
                EventType.CRASH,
                attributesToAdd.toMap(),
                attributesToRemove.toSet(),
                null,
                localAttributes,
                LogLevel.FATAL,
                msg,
                throwable
            )
        }
    }

    internal fun getAttributeCount(): Int {
        return attributesToAdd.size
    }

    override fun getAttribute(key: String): String? {
        try {
            synchronized(this) {
                // Lookup order matters: "logLevel" returns the threshold even if set as an
                // attribute, and a removed key returns null without falling back to
                // BasicInfoManager.
                if ("logLevel" == key) {
                    return logLevel.toString()
                }
                if (attributesToRemove.contains(key)) {
                    return null
                }
                if (attributesToAdd.containsKey(key)) {
                    return attributesToAdd[key].toString()
                }
            }
            // Reached only when neither collection has the key; this call runs outside the lock.
            return BasicInfoManager.getAttribute(key)
        } catch (e: Exception) {
            NeloLogger.log(TAG, "removeAttribute error", e)
        }
        return null
    }

    internal fun sendCrashLog(msg: String, th: Throwable?, localAttributes: Map<String, Any?> = mapOf()) {
        // createCrashLog locks the same monitor again, which is allowed because JVM monitors are
        // reentrant. The crash is enqueued first so flushCrash can send it.
        synchronized(this) {
            val log = createCrashLog(msg, th, localAttributes)
            val eventFlusher = EventFlusher
            eventFlusher.enqueueEvent(log)
            eventFlusher.flushCrash()
        }
    }

    /**
     * Unlike log, there is no level check or message truncation, and the throwable is always null.
     */
    internal fun handleSessionLog(level: LogLevel, aMessage: String, localAttributes: Map<String, Any?>) {
        try {
            synchronized(this) {
                val addAttributesSnapshot = attributesToAdd.toMap()
                val removeAttributesSnapshot = attributesToRemove.toSet()
                BufferExecutor.execute(SessionLogTask(addAttributesSnapshot, removeAttributesSnapshot, this, localAttributes, level, aMessage))
            }
        } catch (e: Throwable) {
            NeloLogger.log(TAG, "handleSessionLog, handleSessionLog error", e)
        }
    }

    fun setLogLevel(level: LogLevel?) {
        try {
            // A null level leaves the current threshold unchanged.
            level?.let { logLevel = it }
        } catch (e: Exception) {
            NeloLogger.log(TAG, "setLogLevel, error", e)
        }
    }

    /**
     * Uses the handler only for reportServer; the log is enqueued but not flushed.
     */
    private class SessionLogTask(
        private val attributesToAdd: Map<String, Any?>,
        private val attributesToRemove: Set<String>,
        private val handler: NeloLogHandler,
        private val localAttributes: Map<String, Any?>,
        private val level: LogLevel,
        private val aMessage: String
    ) : Runnable {
        override fun run() {
            try {
                val sessionLog = LogBuilder.buildLog(
                    handler.reportServer, EventType.NORMAL,
                    attributesToAdd,
                    attributesToRemove,
                    null,
                    localAttributes,
                    level,
                    aMessage,
                    null
                )

                EventFlusher.enqueueEvent(sessionLog)
            } catch (th: Throwable) {
                NeloLogger.log(TAG, "addTrackEventTask, handleSessionLog error", th)
            }
        }
    }

    private companion object {
        /**
         * Evaluated on each access, so every use calls LogTag.tag() again.
         */
        private val TAG get() = LogTag.tag()
    }

}
