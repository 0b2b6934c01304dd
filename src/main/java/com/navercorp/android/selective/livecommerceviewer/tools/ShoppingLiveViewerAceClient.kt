/*
 * Holds one process-wide ACE statistics client and sends click events through it. Which event is
 * sent depends on the viewer type and, for live viewers, on the current broadcast status. init
 * stores the request info and a status supplier, and initAceClient builds the client from a
 * Context. Until initAceClient runs, sends are silently skipped because aceClient is null. destroy
 * clears only the status supplier, so live event sets send nothing afterward while the request
 * info is kept.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.nhncorp.nstatlog.StatLogClientFactory
import com.nhncorp.nstatlog.ace.AceClient

object ShoppingLiveViewerAceClient {
    private val TAG = this::class.java.simpleName

    private var aceClient: AceClient? = null

    private var viewerRequestInfo: ShoppingLiveViewerRequestInfo? = null
    private var getLiveStatus: (() -> ShoppingLiveStatus)? = null

    fun destroy() {
        getLiveStatus = null
    }

    fun init(
        viewerRequestInfo: ShoppingLiveViewerRequestInfo,
        getLiveStatus: (() -> ShoppingLiveStatus)? = null
    ) {
        this.viewerRequestInfo = viewerRequestInfo
        this.getLiveStatus = getLiveStatus
    }

    fun initAceClient(context: Context) {
        aceClient = StatLogClientFactory(context, ShoppingLiveViewerSdkConfigsManager.getAceAppName())
            .createAceClient(ShoppingLiveViewerUrl.aceDomain)
    }

    fun saveLastEventTime() {
        aceClient?.saveLastEventTime()
    }

    fun sendAceEvent(event: ShoppingLiveViewerAceEvent) {
        // Any exception from the client or the logger is caught and logged, so a failed statistics
        // call does not propagate to the caller.
        runCatching {
            aceClient?.event(event.aceSite, event.aceCategory, event.aceAction)
            // This warning is logged for every event, even when aceClient is null and nothing was
            // sent.
            ShoppingLiveViewerLogger.wWithNelo(TAG, event.neloMessage, "ErrorType", "nclicks")
        }.onFailure {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "error while site", it)
        }
    }

    fun sendAceEventByViewerType(
        liveAceEvent: ShoppingLiveViewerAceEvent? = null,
        liveAceEventSet: ShoppingLiveViewerLiveAceEventSet? = null,
        replayAceEvent: ShoppingLiveViewerAceEvent? = null,
        shortClipAceEvent: ShoppingLiveViewerAceEvent? = null,
    ) {
        // Branches are checked in order: live, replay, short clip. A null request info matches
        // none of them, so nothing is sent. In the live branch, both the single event and the
        // status-dependent set may be sent.
        when {
            viewerRequestInfo?.isLive().isTrue() -> {
                liveAceEvent?.let { sendAceEvent(it) }
                liveAceEventSet?.let { sendAceLiveEventSet(it) }
            }
            viewerRequestInfo?.isReplay().isTrue() -> {
                replayAceEvent?.let { sendAceEvent(it) } ?: return
            }
            viewerRequestInfo?.isShortClip().isTrue() -> {
                shortClipAceEvent?.let { sendAceEvent(it) } ?: return
            }
        }
    }

    fun sendAceLiveEventSet(eventSet: ShoppingLiveViewerLiveAceEventSet) {
        if (viewerRequestInfo?.isLive().isTrue()) {
            // A null supplier yields null, which falls to else and sends nothing. For example,
            // status ONAIR with eventSet.onAir null returns without sending.
            when (getLiveStatus?.invoke()) {
                ShoppingLiveStatus.NONE,
                ShoppingLiveStatus.STANDBY -> {
                    val event = eventSet.standBy ?: return
                    sendAceEvent(event)
                }
                ShoppingLiveStatus.ONAIR -> {
                    val event = eventSet.onAir ?: return
                    sendAceEvent(event)
                }
                ShoppingLiveStatus.END,
                ShoppingLiveStatus.BLOCK -> {
                    val event = eventSet.end ?: return
                    sendAceEvent(event)
                }
                else -> {
                    // Nothing
                }
            }
        }
    }
}
