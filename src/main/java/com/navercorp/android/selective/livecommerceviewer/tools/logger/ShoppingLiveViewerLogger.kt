/*
 * Pairs each remote report sent through ShoppingLiveViewerNeloHelper with a local Logger call, so
 * one call both sends and logs. Most methods turn a null message into an empty string, but
 * eWithNelo prints it as "null" and adds the throwable's stack trace. The warn method without a
 * field, and the info method, log locally through Logger.d, which writes only when
 * Logger.isEnabled allows it.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.logger

import android.util.Log
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.nelo.ShoppingLiveViewerNeloHelper

internal object ShoppingLiveViewerLogger {

    private val TAG = ShoppingLiveViewerLogger::class.java.simpleName

    fun wWithNelo(tag: String, message: String?, fieldKey: String, fieldValue: String) {
        ShoppingLiveViewerNeloHelper.sendWarnLogWithField(tag, message ?: "", fieldKey, fieldValue)
        // A null message becomes empty, which Logger.w then logs as UNKNOWN_EXCEPTION.
        Logger.w(tag, message ?: "")
    }

    fun wWithNelo(tag: String, message: String?) {
        ShoppingLiveViewerNeloHelper.sendWarnLog(tag, message ?: "")
        // The local copy goes out at debug level, not warn, so unlike the field variant it depends
        // on Logger's enable check.
        Logger.d(tag, message ?: "")
    }

    fun eWithNelo(tag: String, message: String?, throwable: Throwable? = null) {
        // The trace is built once and used by both the remote report and the local log.
        val stackTraceString = throwable
            ?.let { Log.getStackTraceString(it) }
            .orEmpty()

        // A null message appears as the text "null", and the stack trace part is empty when throwable
        // is null.
        ShoppingLiveViewerNeloHelper.sendErrorLog(tag, "$message\n$stackTraceString")
        Logger.e(tag, "$message\n$stackTraceString")
    }

    fun iWithNelo(tag: String, message: String?) {
        ShoppingLiveViewerNeloHelper.sendInfoLog(tag, message ?: "")
        // As with the warn method above, the local copy is debug level and depends on Logger's
        // enable check.
        Logger.d(tag, message ?: "")
    }

    fun sendViewerInfoLog(message: String? = null) {
        // A null message appears as the text "null", and the SDK config summary follows on a new
        // line.
        val viewerInfo = "message=$message, \n${ShoppingLiveViewerSdkConfigsManager.toViewerInfoString()}"
        ShoppingLiveViewerNeloHelper.sendViewerInfo(viewerInfo)
        if ("real" == "dev" || "real" == "qa" || "real" == "stage") {
            iWithNelo(TAG, "${TAG} > sendViewerInfoLog() : message=$message, viewerInfo=$viewerInfo")
        }
    }

}
