/*
 * A task for the buffer thread that builds one log from attribute snapshots taken when the log
 * call was made. The log is then queued for upload. Because the snapshots are passed in, later
 * attribute changes don't affect a log still waiting to run.
 */
package com.naver.nelo.sdk.android.buffer

import app.crash.context.LogLevel
import nelo.basicinfo.EventType
import nelo.basicinfo.LogBuilder
import nelo.flush.EventFlusher
import nelo.http.LogTag
import nelo.logger.NeloLogger

/**
 * Builds one log from the attribute snapshots taken when it was logged and queues it for sending.
 */
internal class HandleLogTask(
    private val reportServer: String,
    private val attributesToAdd: Map<String, Any?>,
    private val attributesToRemove: Set<String>,
    private val timestamp: Long?,
    private val localAttributes: Map<String, Any?>,
    private val level: LogLevel,
    private val message: String,
    private val throwable: Throwable?
) : Runnable {
    override fun run() {
        try {
            // The log is built here on the buffer thread, not on the caller's thread.
            val log = LogBuilder.buildLog(
                reportServer,
                EventType.NORMAL,
                attributesToAdd,
                attributesToRemove,
                timestamp,
                localAttributes,
                level,
                message,
                throwable
            )
            EventFlusher.enqueueEvent(log)
        } catch (th: Throwable) {
            NeloLogger.log(LogTag.tag(), "HandleLogTask error", th)
        }
    }
}
