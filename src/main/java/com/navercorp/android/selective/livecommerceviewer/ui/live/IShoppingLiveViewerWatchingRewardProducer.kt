/*
 * Extends the live data store with a single update that takes a String.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

interface IShoppingLiveViewerWatchingRewardProducer : IShoppingLiveViewerLiveDataStore {

    /**
     * 시청참여 응모 결과
     */
    fun updateShowWatchingRewardEvent(value: String)

}
