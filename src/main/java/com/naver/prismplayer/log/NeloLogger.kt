/*
 * Forwards log records and custom fields to NeloLog, doing all library work on one background
 * HandlerThread. Construction queues the instance setup first, so blocks queued later by log,
 * putAttributes and userId run after it, in call order, with their failures swallowed.
 */
package com.naver.prismplayer.log

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.navercorp.nelo2.android.HTTPSFactory
import com.navercorp.nelo2.android.NeloLog
import com.navercorp.nelo2.android.ProtocolFactory

class NeloLogger(
        application: Application,
        reportServer: String,
        projectVersion: String,
        appName: String,
        appVersion: String,
        playerId: String,
        userId: String? = null
) : NeloClient {
    companion object {
        private const val INSTANCE_NAME = "neonplayer-android"
        private const val PROJECT_NAME = "neonplayer-android"
    }

    /**
     * The provider object is itself the lazy initializer, so the thread is created and started on
     * first access.
     */
    private val thread by lazy(LoggerThreadProvider)
    private val handler by lazy {
        Handler(thread.looper)
    }

    override var userId: String? = null
        set(value) {
            field = value
            runOnLogThread {
                // A null or blank ID is sent as an empty string.
                NeloLog.setUserID(INSTANCE_NAME, if (value.isNullOrBlank()) "" else value)
            }
        }

    init {
        // Throws IllegalStateException if this instance name is already initialized, so a second
        // logger in the same process fails.
        check(!NeloLog.isInit(INSTANCE_NAME))
        runOnLogThread {
            NeloLog.initWithInstanceName(INSTANCE_NAME, application, reportServer,
                    HTTPSFactory() as ProtocolFactory, PROJECT_NAME, projectVersion, userId ?: "")
            NeloLog.putCustomMessage(INSTANCE_NAME, "AppName", appName)
            NeloLog.putCustomMessage(INSTANCE_NAME, "AppVersion", appVersion)
            NeloLog.putCustomMessage(INSTANCE_NAME, "PlayerId", playerId)
        }
    }

    // Runs the block on the logger thread, ignoring any failure it throws.
    private fun runOnLogThread(block: NeloClient.() -> Unit) {
        // On the logger thread itself, the block runs at once instead of being queued behind
        // pending posts.
        if (Looper.myLooper() == thread.looper) {
            runCatching { block(this) }
        } else {
            handler.post { runCatching { block(this) } }
        }
    }

    override fun log(level: Int, tag: String, message: String, errorCode: String, throwable: Throwable?) {
        runOnLogThread {
            // The tag is kept as a custom field, so it stays set until the next log call replaces
            // it.
            NeloLog.putCustomMessage(INSTANCE_NAME, "Tag", tag)
            // Levels outside DEBUG to ASSERT, such as VERBOSE, match no branch and send nothing.
            when (level) {
                Log.DEBUG -> NeloLog.debugWithInstanceName(INSTANCE_NAME, throwable, errorCode, message)
                Log.INFO -> NeloLog.infoWithInstanceName(INSTANCE_NAME, throwable, errorCode, message)
                Log.WARN -> NeloLog.warnWithInstanceName(INSTANCE_NAME, throwable, errorCode, message)
                Log.ERROR -> NeloLog.errorWithInstanceName(INSTANCE_NAME, throwable, errorCode, message)
                Log.ASSERT -> NeloLog.fatalWithInstanceName(INSTANCE_NAME, throwable, errorCode, message)
            }
            // Only ERROR and ASSERT records are flushed here.
            if (level >= Log.ERROR) NeloLog.flush(INSTANCE_NAME)
        }
    }

    override fun putAttributes(vararg attributes: Pair<String, String?>) {
        runOnLogThread {
            attributes.forEach { (name, value) ->
                if (value == null) {
                    NeloLog.removeCustomMessage(INSTANCE_NAME, name)
                } else {
                    NeloLog.putCustomMessage(INSTANCE_NAME, name, value)
                }
            }
        }
    }
}
