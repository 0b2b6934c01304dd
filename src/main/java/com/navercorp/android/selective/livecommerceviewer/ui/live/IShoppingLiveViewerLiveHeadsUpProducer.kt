/*
 * Declares the live data store's event for a shown notice heads-up.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

interface IShoppingLiveViewerLiveHeadsUpProducer : IShoppingLiveViewerLiveDataStore {

    fun updateNoticeHeadsUpShownEvent()
}
