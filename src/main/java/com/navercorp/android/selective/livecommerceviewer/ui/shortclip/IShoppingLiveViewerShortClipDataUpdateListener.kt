/*
 * Extends the common data update listener with two short clip callbacks, one for the clip result
 * and one for the rewards heads-up notification string; both default to Unit, so implementers
 * override only the updates they handle.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip

import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerDataUpdateListener

interface IShoppingLiveViewerShortClipDataUpdateListener : IShoppingLiveViewerDataUpdateListener {
    fun onUpdateShortClipResult(value: ShoppingLiveViewerShortClipResult) = Unit

    fun onUpdateShowShortClipRewardsHeadsUpNotification(value: String) = Unit
}
