/*
 * Declares the contract between the live viewer and its polling timers. The viewer registers
 * listeners first, then feeds each input through an update call whenever it changes. From those
 * inputs the implementation decides which timers run, and calls every listener at each tick. By
 * extending NetWorkCallbackListener, the same manager also takes network callbacks. After release
 * the listeners are forgotten, so they have to be set again before any later use.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerError
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetWorkCallbackListener

/**
 * 폴링 매니저 계약
 *
 * The viewer tells the manager what decides its timers (the broadcast's info, the server's polling
 * settings, the page's selection and error); the manager calls its listeners back at each polling time.
 */
internal interface IShoppingLivePollingManager : NetWorkCallbackListener {

    /** The listeners told at each polling time. */
    fun setCallbackListeners(listeners: List<IShoppingLivePollingCallbackListener>)

    /** A new live info of the broadcast: its status and group decide which timers run. */
    fun updateLiveInfo(result: ShoppingLiveViewerLiveInfoResult)

    /**
     * The server's polling settings (from the long-polling extras), or a forced polling mode (the
     * realtime session is not available). A null value keeps the one known before.
     */
    fun updatePolling(
        polling: Boolean?,
        extraPollingInterval: Long? = null,
        commentPollingInterval: Long? = null,
        groupLivePollingIntervalInMillis: Long? = null,
        groupLiveCountPollingIntervalInMillis: Long? = null,
        isForced: Boolean = false,
    )

    /** Whether the broadcast's updates come by polling (no realtime session). */
    fun isPollingMode(): Boolean

    /**
     * Tells the manager whether this viewer's page is selected, one of the inputs that decide the
     * timers.
     */
    fun updateIsPageSelected(value: Boolean)

    /**
     * The viewer's current error, or null when there is none; another input to the timers.
     */
    fun updateViewerError(error: ShoppingLiveViewerError?)

    /** Stops every timer and forgets the listeners. */
    fun release()
}
