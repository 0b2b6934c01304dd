package com.navercorp.android.selective.livecommerceviewer.tools.logger

import android.util.Log
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.nelo.ShoppingLiveViewerNeloHelper

internal object ShoppingLiveViewerLogger {

    private val TAG = ShoppingLiveViewerLogger::class.java.simpleName

    fun wWithNelo(tag: String, msg: String?, fieldKey: String, fieldValue: String) {
        ShoppingLiveViewerNeloHelper.sendWarnLogWithField(tag, msg ?: "", fieldKey, fieldValue)
        // A null msg becomes empty, which Logger.w then logs as UNKNOWN_EXCEPTION.
        Logger.w(tag, msg ?: "")
    }

    fun wWithNelo(tag: String, msg: String?) {
        ShoppingLiveViewerNeloHelper.sendWarnLog(tag, msg ?: "")
        // The local copy is written at debug level and so is hidden when REAL is true, although
        // the remote warning is still sent.
        Logger.d(tag, msg ?: "")
    }

    fun eWithNelo(tag: String, msg: String?, throwable: Throwable? = null) {
        val stackTraceString = throwable
            ?.let { Log.getStackTraceString(it) }
            .orEmpty()

        // A null msg appears as the text "null", and the stack trace part is empty when throwable
        // is null.
        ShoppingLiveViewerNeloHelper.sendErrorLog(tag, "$msg\n$stackTraceString")
        Logger.e(tag, "$msg\n$stackTraceString")
    }

    fun iWithNelo(tag: String, msg: String?) {
        ShoppingLiveViewerNeloHelper.sendInfoLog(tag, msg ?: "")
        Logger.d(tag, msg ?: "")
    }

    fun sendViewerInfoLog(message: String? = null) {
        val viewerInfo = "message=$message, \n${ShoppingLiveViewerSdkConfigsManager.toViewerInfoString()}"
        ShoppingLiveViewerNeloHelper.sendViewerInfo(viewerInfo)
        // Compares constant strings, so this branch is never taken and the info log is never sent.
        if ("real" == "dev" || "real" == "qa" || "real" == "stage") {
            iWithNelo(TAG, "${TAG} > sendViewerInfoLog() : message=$message, viewerInfo=$viewerInfo")
        }
    }

}
