/*
 * Every callback has an empty default body, so a host implements only the events it needs; the
 * finishing status is nullable.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

/**
 * What the host app of the live solution hears about the viewer's broadcast: that it started,
 * that it ended (status READY, ONAIR or END, see ShoppingLiveSolutionLiveStatus) and that the
 * viewer moved to another broadcast.
 */
interface ShoppingLiveStatusListener {
    fun onViewerStarted(liveId: Long) {}

    fun onViewerFinished(liveId: Long, status: String?) {}

    fun onBroadcastChanged(previousBroadcastId: Long, currentBroadcastId: Long) {}
}
