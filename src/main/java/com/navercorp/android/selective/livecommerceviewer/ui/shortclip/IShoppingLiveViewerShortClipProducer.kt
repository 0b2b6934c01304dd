/*
 * Adds a short clip result setter to the contracts of the short clip data store and the common
 * producer.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip

import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerCommonProducer

interface IShoppingLiveViewerShortClipProducer : IShoppingLiveViewerShortClipDataStore, IShoppingLiveViewerCommonProducer {
    /**
     * The parameter is nullable, so implementations must handle an absent result.
     */
    fun updateShortClipResult(value: ShoppingLiveViewerShortClipResult?)
}
