/*
 * Runs up to three timed polling jobs for a short clip (INFO, COUNT, DT) and calls the listener
 * with the job's type on each tick. Lifecycle calls, page selection, a new short clip result and
 * network callbacks all lead into checkPolling. checkPolling either stops every job in pollingMap
 * or re-checks each type in turn. A type runs only when it is listed in pollingTypes and the
 * latest result enables it. Each job is created once, kept across stop and start, and replaced
 * only when its clamped interval changes.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

import android.net.Network

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.tools.PollingDisposable
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetWorkCallbackListener
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper

internal class ShoppingLiveViewerShortClipPollingManger(
    private val pollingTypes: List<ShoppingLiveViewerShortClipPollingType>,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val listener: IShoppingLiveViewerShortClipPollingManagerListener,
) : NetWorkCallbackListener {
    /**
     * Set by onStop and cleared by onStart.
     */
    private var isStopped: Boolean = false
    /**
     * Starts false, so nothing polls until updateIsPageSelected(true) is called.
     */
    private var isPageSelected: Boolean = false

    /**
     * Null until the first updateShortClipResult; while it is null, every per-type check stops its
     * job.
     */
    private var shortClipResult: ShoppingLiveViewerShortClipResult? = null

    /**
     * Holds one PollingDisposable per type; a stop leaves the entry in place so a later start
     * reuses it.
     */
    private val pollingMap: HashMap<ShoppingLiveViewerShortClipPollingType, PollingDisposable> =
        HashMap<ShoppingLiveViewerShortClipPollingType, PollingDisposable>()

    /**
     * COUNT uses the same flag (isStartInfoPolling) and the same pollingInterval as INFO. It
     * passes the interval as initIntervalMs as well.
     */
    private fun checkCountPolling(tag: String) {
        val type = ShoppingLiveViewerShortClipPollingType.COUNT
        val result = shortClipResult
        if (pollingTypes.contains(type) == true && result?.isStartInfoPolling == true) {
            // The !! throws if the flag is true but pollingInterval is null.
            val intervalMs = checkMinInterval(result.pollingInterval!!.toLong())
            val oldInterval = pollingMap[type]?.getPollingInterval()
            // A null old interval means no job exists yet, so the first start is not treated as a
            // change.
            val isPollingIntervalChanged = (oldInterval != null) && (oldInterval != intervalMs)

            if (isPollingIntervalChanged) {
                Logger.d(
                    TAG, "isPollingIntervalChanged:" + isPollingIntervalChanged + " > "
                            + "old:" + oldInterval + " new:" + intervalMs + " > "
                            + viewerRequestInfo.viewerInfoString
                )
                // A PollingDisposable keeps its construction interval, so a changed interval needs
                // a stop and removal here before startPolling can pick it up.
                stopPolling(tag, type)
                pollingMap.remove(type)
            }
            startPolling(tag, type, intervalMs, intervalMs)
        } else {
            stopPolling(tag, type)
        }
    }

    /**
     * DT is gated by isStartDtPolling and dtPollingInterval instead of the INFO fields.
     */
    private fun checkDtPolling(tag: String) {
        val type = ShoppingLiveViewerShortClipPollingType.DT
        val result = shortClipResult
        if (pollingTypes.contains(type) == true && result?.isStartDtPolling == true) {
            val intervalMs = checkMinInterval(result.dtPollingInterval!!.toLong())
            val oldInterval = pollingMap[type]?.getPollingInterval()
            val isPollingIntervalChanged = (oldInterval != null) && (oldInterval != intervalMs)

            if (isPollingIntervalChanged) {
                Logger.d(
                    TAG, "isDtPollingIntervalChanged:" + isPollingIntervalChanged + " > "
                            + "old:" + oldInterval + " new:" + intervalMs + " > "
                            + viewerRequestInfo.viewerInfoString
                )
                stopPolling(tag, type)
                pollingMap.remove(type)
            }
            // Leaves initIntervalMs at its default of 0, unlike INFO and COUNT, which pass the
            // interval itself.
            startPolling(tag, type, intervalMs)
        } else {
            stopPolling(tag, type)
        }
    }

    /**
     * INFO reads isStartInfoPolling and pollingInterval and restarts its job when the clamped
     * interval changes.
     */
    private fun checkInfoPolling(tag: String) {
        val type = ShoppingLiveViewerShortClipPollingType.INFO
        val result = shortClipResult
        if (pollingTypes.contains(type) == true && result?.isStartInfoPolling == true) {
            val intervalMs = checkMinInterval(result.pollingInterval!!.toLong())
            val oldInterval = pollingMap[type]?.getPollingInterval()
            val isPollingIntervalChanged = (oldInterval != null) && (oldInterval != intervalMs)

            if (isPollingIntervalChanged) {
                Logger.d(
                    TAG, "isPollingIntervalChanged:" + isPollingIntervalChanged + " > "
                            + "old:" + oldInterval + " new:" + intervalMs + " > "
                            + viewerRequestInfo.viewerInfoString
                )
                stopPolling(tag, type)
                pollingMap.remove(type)
            }
            startPolling(tag, type, intervalMs, intervalMs)
        } else {
            stopPolling(tag, type)
        }
    }

    private fun checkPolling(tag: String) {
        val isOffLine = NetworkCallbackHelper.isOffLine()
        // Polling only runs while the page is selected, the viewer is not stopped and the network is online
        val isStopPolling = !(isPageSelected && !isStopped && !isOffLine)
        ShoppingLiveViewerLogger.iWithNelo(
            TAG, TAG + " > checkPolling() > isStopPolling:" + isStopPolling + " > isPageSelected:" + isPageSelected + " isStopped:" + isStopped + " isOffLine:" + isOffLine + " > " + viewerRequestInfo.viewerInfoString
        )

        if (isStopPolling) {
            // Entries are stopped but not removed, so a later check restarts the same job with its
            // old interval.
            for (entry in pollingMap.entries) {
                stopPolling(tag, entry.key)
            }
            return
        }
        checkInfoPolling(tag)
        checkCountPolling(tag)
        checkDtPolling(tag)
    }

    private fun startPolling(
        tag: String, type: ShoppingLiveViewerShortClipPollingType,
        intervalMs: Long, initIntervalMs: Long = 0L
    ) {
        // A job is built only when the type has none, so an existing entry keeps its first
        // interval unless the caller has removed it. start() is called on every check, even when
        // the job is already running.
        if (pollingMap[type] == null) {
            pollingMap[type] = PollingDisposable(intervalMs, initIntervalMs) {
                listener.onPollingCallBack(type)
            }
        }
        pollingMap[type]?.start()
        Logger.d(
            TAG,
            "polling start > debug:" + tag + " > type:" + type + " > interval:" + intervalMs + " > " + viewerRequestInfo.viewerInfoString
        )
    }

    /**
     * For a type with no job, this only writes the log line.
     */
    private fun stopPolling(tag: String, type: ShoppingLiveViewerShortClipPollingType) {
        pollingMap[type]?.stop()
        Logger.d(
            TAG,
            "polling stop > debug:" + tag + " > type:" + type + " > " + viewerRequestInfo.viewerInfoString
        )
    }

    /**
     * Re-evaluates from NetworkCallbackHelper.isOffLine(); the network argument is not used.
     */
    override fun onLost(network: Network?) {
        checkPolling("onLost")
    }

    /**
     * Does nothing unless onStop ran before, so the first onStart after construction does not
     * trigger a check.
     */
    fun onStart() {
        if (isStopped) {
            isStopped = false
            checkPolling("onStart")
        }
    }

    fun onStop() {
        isStopped = true
        checkPolling("onStop")
    }

    fun updateIsPageSelected(value: Boolean) {
        isPageSelected = value
        checkPolling("isPageSelected")
    }

    /**
     * Stores the result before re-checking, so new flags and intervals take effect right away.
     */
    fun updateShortClipResult(value: ShoppingLiveViewerShortClipResult) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG, TAG + " > onUpdateShortClipResult > status:" + value.status + " pollingInterval:" + value.pollingInterval + " dtPollingInterval:" + value.dtPollingInterval + " > " + viewerRequestInfo.viewerInfoString
        )
        shortClipResult = value
        checkPolling("shorClipResult")
    }

    override fun onAvailable(network: Network?) {
        checkPolling("onAvailable")
    }

    /**
     * Clamps to at least MIN_INTERVAL_MILLI; for example 3000 becomes 5000, 5000 stays 5000, and
     * 8000 stays 8000.
     */
    private fun checkMinInterval(intervalMs: Long): Long {
        if (intervalMs <= MIN_INTERVAL_MILLI) {
            return MIN_INTERVAL_MILLI
        }
        return intervalMs
    }

    companion object {
        private val TAG: String = ShoppingLiveViewerShortClipPollingManger::class.java.simpleName

        private const val MIN_INTERVAL_MILLI: Long = 5000
    }
}
