/*
 * Forwards log calls to a client that init creates, trying NeloV1Logger first and falling back to
 * NeloLogger. While logging is disabled, init and attribute updates are stored in pendingJobs
 * under their job type, so a later job of the same type replaces an earlier one. Turning enabled
 * back on runs the stored jobs outside the lock. Attribute updates made before any client exists
 * are also stored, and they are replayed once init succeeds. errorCode is a one-shot category that
 * the next log call uses up.
 */
package com.naver.prismplayer.log

import android.app.Application
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.collection.SparseArrayCompat
import androidx.collection.forEach
import com.naver.prismplayer.nativesupport.NativeSupport
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.isLineRegion

object NeloLogger2 : Logger2.LogSink {

    private const val TAG = "NELO"

    @VisibleForTesting
    internal const val JOB_INIT = 1

    @VisibleForTesting
    internal const val JOB_UPDATE_ATTRS = 2

    @Volatile
    internal var logger: NeloClient? = null

    internal val logStorage: LogStorage = LogStorage

    // Jobs queued while logging is disabled, keyed by job type.
    @VisibleForTesting
    internal val pendingJobs = SparseArrayCompat<() -> Unit>()

    var enabled: Boolean = true
        @Synchronized get
        set(value) {
            // When the new value is true, this returns a copy of the pending jobs and clears the
            // originals; otherwise it returns null and leaves the stored jobs in place.
            val takePendingJobs = { newValue: Boolean ->
                if (newValue && !pendingJobs.isEmpty()) {
                    pendingJobs.clone().also { pendingJobs.clear() }
                } else {
                    null
                }
            }
            val runJobs: SparseArrayCompat<() -> Unit>?.() -> Unit = {
                this?.forEach { _, job -> job() }
            }

            synchronized(this) {
                field = value
                takePendingJobs(value)
            }.runJobs()

            // Jobs queued while the first batch was running.
            synchronized(this) {
                takePendingJobs(value)
            }.runJobs()
        }

    /**
     * Read and cleared by log without a lock; set to "E1" and the next log uses category "E1",
     * while the one after falls back to "log".
     */
    var errorCode: String? = null
    internal var userId: String? = null
        set(value) {
            // Skips pushing an unchanged id to the client.
            if (field == value) {
                return
            }

            field = value
            logger?.userId = value
        }

    internal fun updateAttributes(vararg attributes: Pair<String, String?>) {
        // The volatile logger is checked again under the lock so the update is either applied or
        // stored before init can replay it. The return inside run leaves updateAttributes, so only
        // the last stored attribute set survives until replay.
        val target = logger ?: synchronized(this) {
            logger ?: run {
                pendingJobs.put(JOB_UPDATE_ATTRS) {
                    updateAttributes(*attributes)
                }
                return
            }
        }
        target.putAttributes(*attributes)
    }

    internal fun debug(errorCode: String, location: String, body: String) {
        logger?.log(Log.DEBUG, location, body, errorCode)
    }

    internal fun info(errorCode: String, location: String, body: String) {
        logger?.log(Log.INFO, location, body, errorCode)
    }

    internal fun warn(errorCode: String, location: String, body: String) {
        logger?.log(Log.WARN, location, body, errorCode)
    }

    internal fun error(
        errorCode: String,
        location: String,
        message: String,
        throwable: Throwable? = null
    ) {
        logger?.log(Log.ERROR, location, message, errorCode, throwable)
    }

    override fun trace(tag: String, message: String) {
        // no-op.
    }

    override fun verbose(tag: String, message: String) {
        // no-op.
    }

    override fun log(level: Int, tag: String, message: String, e: Throwable?) {
        // A local copy keeps the null check and the call on the same instance if init swaps the
        // client.
        val targetLogger: NeloClient? = logger
        targetLogger?.run {
            val category = errorCode ?: "log"
            errorCode = null

            log(level, tag, message, category, e)
        }
    }

    @Synchronized
    internal fun init(
        application: Application,
        appName: String,
        appVersion: String,
        playerId: String,
        region: String?
    ) {
        // A repeated init while disabled replaces the stored one, so the last arguments win.
        if (!enabled) {
            pendingJobs.put(JOB_INIT) {
                init(application, appName, appVersion, playerId, region)
            }
            return
        }

        // Both the server key and the version are required; any failure ends init and leaves
        // logger untouched.
        val (reportServer, reportVersion) = try {
            val server = when {
                region.isLineRegion() -> NativeSupport.getKey(application, 103)
                else -> NativeSupport.getKey(application, 101)
            }
            server to Player.DefaultConfig.sdkVersion().toNeloCompatibleVersionName(application)
        } catch (exception: Throwable) {
            Log.w(TAG, "Failed to get key.", exception)
            return
        }

        // Kept so the final warning reports the first client's failure instead of the fallback's.
        var nelo1Failure: Throwable? = null
        logger = try {
            val txtToken = when {
                region.isLineRegion() -> NativeSupport.getKey(application, 102)
                else -> NativeSupport.getKey(application, 100)
            }
            NeloV1Logger(
                reportServer, txtToken, reportVersion, appName, appVersion, playerId,
                userId
            )
        } catch (exception: Throwable) {
            nelo1Failure = exception
            null
        }
        if (logger != null) {
            Log.i(TAG, "${if (region.isLineRegion()) "LINE" else "NAVER"} NELO 1.x activated.")
            // The replay happens only after logger is set, so the stored updateAttributes call
            // reaches the client instead of storing itself again.
            runPendingAttributes()
            return
        }

        logger = try {
            NeloLogger(application, reportServer, reportVersion, appName, appVersion, playerId, userId)
        } catch (exception: Throwable) {
            Log.w(TAG, "NELO deactivated.", nelo1Failure ?: exception)
            null
        }
        if (logger != null) {
            Log.i(TAG, "${if (region.isLineRegion()) "LINE" else "NAVER"} NELO 0.x activated.")
            runPendingAttributes()
        }
    }

    // Applies an attribute update that was queued before the logger existed.
    private fun runPendingAttributes() {
        // The job is removed under the lock and run outside it.
        val job = synchronized(this) {
            pendingJobs.get(JOB_UPDATE_ATTRS)?.also { pendingJobs.remove(JOB_UPDATE_ATTRS) }
        } ?: return
        job()
    }

    @VisibleForTesting
    internal fun resetForTest() {
        synchronized(this) {
            pendingJobs.clear()
        }
        // Goes through the setter, which finds no jobs because they were just cleared.
        enabled = true

        errorCode = null
        userId = null
        logger = null
    }
}
