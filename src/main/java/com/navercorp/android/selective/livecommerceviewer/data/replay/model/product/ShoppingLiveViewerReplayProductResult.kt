/*
 * Holds one page of replay product snapshots. Beyond the data, its only behaviour is logging each
 * snapshot's second for debugging.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay.model.product

import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger

/**
 * GET v2/broadcast/{id}/replays/products (and the replay extras' replayProducts): a page of
 * product snapshots ordered by createdAtMilli, the cursor of the next page and the second of the
 * last snapshot in this page.
 */
data class ShoppingLiveViewerReplayProductResult(
    val list: List<ShoppingLiveViewerReplayProductListResult>? = null,
    val next: Long? = null,
    val replayLastProductsItemSecond: Long? = null,
) {
    /** Logs the second of every snapshot in this page (debugging the products shown by time). */
    fun logDebugAllItemsCreatedSecond() {
        // Integer division converts to seconds. A snapshot without a time logs as 0, and a null
        // list logs as null.
        Logger.d(TAG, "replay products > createdSeconds:${list?.map { (it.createdAtMilli ?: 0L) / 1000L }} > next:$next")
    }

    companion object {
        /**
         * The log tag is fixed to the class name.
         */
        private const val TAG = "ShoppingLiveViewerReplayProductResult"
    }
}
