/*
 * Receives a polling tick for a short-clip polling type; ignored by default.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

interface IShoppingLiveViewerShortClipPollingManagerListener {
    fun onPollingCallBack(type: ShoppingLiveViewerShortClipPollingType) {}
}
