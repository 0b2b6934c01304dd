/*
 * Adds a setter taking the rewards heads-up notification string to the short clip data store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip

interface IShoppingLiveViewerShortClipRewardsProducer : IShoppingLiveViewerShortClipDataStore {
    fun updateShowShortClipRewardsHeadsUpNotification(value: String)
}
