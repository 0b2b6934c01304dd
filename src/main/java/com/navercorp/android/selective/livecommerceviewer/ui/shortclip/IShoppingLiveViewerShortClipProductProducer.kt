/*
 * Adds a bottom product visibility setter to the short clip data store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip

interface IShoppingLiveViewerShortClipProductProducer : IShoppingLiveViewerShortClipDataStore {
    fun updateIsBottomProductVisible(value: Boolean)
}
