/*
 * Viewer event callbacks, each a no-op by default, so implementers override only what they need.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

interface ShoppingLiveEventListener {
    fun onWatchingTimeMillisecondsReceived(watchingTimeMillisecond: Long) {}
    fun onLoginRequested(broadcastUrl: String) {}
}
