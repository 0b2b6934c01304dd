/*
 * Reports the viewer's log lines. Every send call writes to android.util.Log, keeps a copy in a
 * bounded buffer and forwards to NeloLog through send. send skips the report until the current
 * instance is initialized, and refreshes that instance's custom fields before each report.
 * setCrashInstanceName chooses the instance for later calls and only starts the viewer's own.
 * sendViewerInfo, log and addCrash only record state, which send or trace read later. As an
 * object, all of this state is shared across the process.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.nelo

import android.app.Application
import android.util.Log
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerConstants
import com.navercorp.android.selective.livecommerceviewer.tools.useragentfinder.ShoppingLiveViewerUserAgentFinder
import com.navercorp.nelo2.android.HTTPSFactory
import com.navercorp.nelo2.android.NeloLog

/**
 * NOTE: SDK 내부 클래스/객체는 반드시 internal 로 사용
 *
 * The viewer's side of crash and log reporting. Log lines go to the device log and, through the
 * crash-log library (NeloLog), to the report server under the current crash instance name, with the
 * viewer's fields (app, live, user agents, last API, viewer info); the viewer's own instance
 * ([ShoppingLiveViewerConstants.NELO_INSTANCE]) is started when the viewer switches to it. The last
 * lines, the viewer info and the user id are kept so that a crash report (trace) carries them.
 */
object ShoppingLiveViewerNeloHelper {
    /**
     * This is the instance in use until setCrashInstanceName is called. send reports on it only if
     * NeloLog says it is initialized.
     */
    private const val DEFAULT_INSTANCE_NAME = "default"
    /**
     * Bound on lastLogs: keeping a 51st line drops the oldest.
     */
    private const val MAX_KEPT_LOGS = 50

    /**
     * send reads this name at every call, so a switch changes only the target of later reports.
     */
    private var crashInstanceName: String = DEFAULT_INSTANCE_NAME
    private var userAgent: String? = null
    private var viewerInfo: String? = null
    private var crashUserId: String? = null
    private var headerInfo: String? = null
    private val lastLogs = ArrayDeque<String>()

    fun currentCrashInstanceName(): String = crashInstanceName

    fun setCrashInstanceName(name: String) {
        crashInstanceName = name
        // The name is switched before this check. Without an Application context, the instance is
        // selected but nothing is started.
        val application = ShoppingLiveViewerSdkManager.applicationContext as? Application ?: return
        // Any other name is only selected here. The isInit check keeps repeated calls from
        // initializing the viewer's instance twice.
        if (name == ShoppingLiveViewerConstants.NELO_INSTANCE && !NeloLog.isInit(name)) {
            NeloLog.initWithInstanceName(
                name, application, ShoppingLiveViewerConstants.NELO_REPORT_SERVER, HTTPSFactory(), name,
                ShoppingLiveViewerSdkConfigsManager.getServiceAppVersionName().orEmpty(), ""
            )
            // The in-app user agent is set once at initialization and is not among the fields that
            // send refreshes.
            NeloLog.putCustomMessage(name, ShoppingLiveViewerConstants.NELO_USER_AGENT_INAPP, ShoppingLiveViewerUserAgentFinder.inappUserAgent)
        }
    }

    /** The user agent goes with each report; it is read again when the host app's name changes. */
    fun updateUserAgent() {
        // Stored in userAgent, which trace writes out.
        userAgent = ShoppingLiveViewerSdkConfigsManager.getWebViewUserAgent()
    }

    fun addCrash(userId: String?) {
        // The id is only stored for trace. The user id that send gives NeloLog comes from
        // getUserResultId instead.
        crashUserId = userId
    }

    fun sendViewerInfo(viewerInfo: String) {
        // The info is sent as the NELO_VIEWER_BASIC_INFO field of every later report, and is also
        // copied into the buffer.
        this.viewerInfo = viewerInfo
        keep("VIEWER_INFO", viewerInfo)
    }

    /** The last API called (URL, and header names for an external viewer) goes with the next reports. */
    fun log(safeValue: String) {
        // Each call overwrites headerInfo, which send puts in the NELO_HEADER_INFO field.
        headerInfo = safeValue
        keep("API", safeValue)
    }

    fun sendInfoLog(tag: String, msg: String) {
        Log.i(tag, msg)
        keep(tag, msg)
        send { name -> NeloLog.infoWithInstanceName(name, null, tag, msg) }
    }

    fun sendWarnLog(tag: String, msg: String) {
        Log.w(tag, msg)
        keep(tag, msg)
        send { name -> NeloLog.warnWithInstanceName(name, null, tag, msg) }
    }

    fun sendWarnLogWithField(tag: String, msg: String, fieldKey: String, fieldValue: String) {
        // The device log and the buffer get the field inside the message text; NeloLog gets it as
        // a separate custom field.
        Log.w(tag, "$msg [$fieldKey=$fieldValue]")
        keep(tag, "$msg [$fieldKey=$fieldValue]")
        send { name ->
            NeloLog.putCustomMessage(name, fieldKey, fieldValue)
            NeloLog.warnWithInstanceName(name, null, tag, msg)
            NeloLog.removeCustomMessage(name, fieldKey)
        }
    }

    fun sendErrorLog(tag: String, msg: String) {
        Log.e(tag, msg)
        keep(tag, msg)
        send { name ->
            NeloLog.errorWithInstanceName(name, null, tag, msg)
            // Only error reports are followed by NeloLog.flush.
            NeloLog.flush(name)
        }
    }

    /** Sends a report on the current instance (none before it is started) with the viewer's fields as they are now. */
    @Synchronized
    private fun send(report: (name: String) -> Unit) {
        // The name is read once, so the isInit check, the fields and the report all use the same
        // instance even if setCrashInstanceName runs meanwhile.
        val name = crashInstanceName
        if (!NeloLog.isInit(name)) return
        // When requestInfo is null, live id, type and phase go out as empty strings through
        // orEmpty.
        val requestInfo = ShoppingLiveViewerSdkConfigsManager.getViewerRequestInfo()
        mapOf(
            ShoppingLiveViewerConstants.NELO_SERVICE_APP_NAME to ShoppingLiveViewerSdkConfigsManager.getServiceAppName(),
            ShoppingLiveViewerConstants.NELO_SERVICE_APP_VERSION to ShoppingLiveViewerSdkConfigsManager.getServiceAppVersionName(),
            ShoppingLiveViewerConstants.NELO_SERVICE_ID to ShoppingLiveViewerSdkConfigsManager.getViewerServiceId(),
            ShoppingLiveViewerConstants.NELO_DEVICE_UNIQUE_ID to ShoppingLiveViewerSdkConfigsManager.getUniqueDeviceId(),
            ShoppingLiveViewerConstants.NELO_LIVE_ID to requestInfo?.viewerId?.toString(),
            ShoppingLiveViewerConstants.NELO_LIVE_TYPE to requestInfo?.viewerType?.name,
            ShoppingLiveViewerConstants.NELO_PHASE to requestInfo?.phase?.name,
            ShoppingLiveViewerConstants.NELO_USER_AGENT_APP to ShoppingLiveViewerUserAgentFinder.appUserAgent,
            ShoppingLiveViewerConstants.NELO_HEADER_INFO to headerInfo,
            ShoppingLiveViewerConstants.NELO_VIEWER_BASIC_INFO to viewerInfo,
        ).forEach { (key, value) -> NeloLog.putCustomMessage(name, key, value.orEmpty()) }
        // A blank user id is replaced with NELO_NOT_LOGGED_IN.
        NeloLog.setUserID(name, ShoppingLiveViewerSdkConfigsManager.getUserResultId().ifBlank { ShoppingLiveViewerConstants.NELO_NOT_LOGGED_IN })
        report(name)
    }

    /** Writes what was kept for the crash report (user, viewer info, last log lines). */
    fun trace() {
        val report = buildString {
            append("instance=").append(crashInstanceName)
            append(", user=").append(crashUserId)
            append(", userAgent=").append(userAgent)
            append(", viewerInfo=").append(viewerInfo)
            // The buffer is read under its own lock because keep may be adding to it from another
            // thread.
            synchronized(lastLogs) { lastLogs.forEach { append('\n').append(it) } }
        }
        // The instance name doubles as the log tag.
        Log.i(crashInstanceName, report)
    }

    private fun keep(tag: String, msg: String) {
        synchronized(lastLogs) {
            // The oldest line is dropped before adding, so the size never exceeds MAX_KEPT_LOGS.
            if (lastLogs.size >= MAX_KEPT_LOGS) lastLogs.removeFirst()
            lastLogs.addLast("$tag: $msg")
        }
    }
}
