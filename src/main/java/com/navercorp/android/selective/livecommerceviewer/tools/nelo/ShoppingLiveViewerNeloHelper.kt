package com.navercorp.android.selective.livecommerceviewer.tools.nelo

import android.util.Log
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

/**
 * NOTE: SDK 내부 클래스/객체는 반드시 internal 로 사용
 *
 * The viewer's side of crash and log reporting. Log lines go to the device log under the current
 * crash instance name; the last lines, the viewer info and the user id are kept so that a crash
 * report (trace) carries them.
 */
object ShoppingLiveViewerNeloHelper {
    private const val DEFAULT_INSTANCE_NAME = "default"
    private const val MAX_KEPT_LOGS = 50

    private var crashInstanceName: String = DEFAULT_INSTANCE_NAME
    private var userAgent: String? = null
    private var viewerInfo: String? = null
    private var crashUserId: String? = null
    private val lastLogs = ArrayDeque<String>()

    fun currentCrashInstanceName(): String = crashInstanceName

    fun setCrashInstanceName(name: String) {
        crashInstanceName = name
    }

    /** The user agent goes with each report; it is read again when the host app's name changes. */
    fun updateUserAgent() {
        userAgent = ShoppingLiveViewerSdkConfigsManager.getWebViewUserAgent()
    }

    fun addCrash(userId: String?) {
        crashUserId = userId
    }

    fun sendViewerInfo(viewerInfo: String) {
        this.viewerInfo = viewerInfo
        keep("VIEWER_INFO", viewerInfo)
    }

    fun log(safeValue: String) {
        keep("API", safeValue)
    }

    fun sendInfoLog(tag: String, msg: String) {
        Log.i(tag, msg)
        keep(tag, msg)
    }

    fun sendWarnLog(tag: String, msg: String) {
        Log.w(tag, msg)
        keep(tag, msg)
    }

    fun sendWarnLogWithField(tag: String, msg: String, fieldKey: String, fieldValue: String) {
        Log.w(tag, "$msg [$fieldKey=$fieldValue]")
        keep(tag, "$msg [$fieldKey=$fieldValue]")
    }

    fun sendErrorLog(tag: String, msg: String) {
        Log.e(tag, msg)
        keep(tag, msg)
    }

    /** Writes what was kept for the crash report (user, viewer info, last log lines). */
    fun trace() {
        val report = buildString {
            append("instance=").append(crashInstanceName)
            append(", user=").append(crashUserId)
            append(", userAgent=").append(userAgent)
            append(", viewerInfo=").append(viewerInfo)
            synchronized(lastLogs) { lastLogs.forEach { append('\n').append(it) } }
        }
        Log.i(crashInstanceName, report)
    }

    private fun keep(tag: String, msg: String) {
        synchronized(lastLogs) {
            if (lastLogs.size >= MAX_KEPT_LOGS) lastLogs.removeFirst()
            lastLogs.addLast("$tag: $msg")
        }
    }
}
