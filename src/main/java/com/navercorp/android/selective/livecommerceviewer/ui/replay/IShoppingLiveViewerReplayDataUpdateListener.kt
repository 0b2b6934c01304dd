/*
 * Callbacks a replay screen can receive on top of the common update listener: highlight
 * visibility, landscape possibility, chat folding, both fetched results and the banner-clearing
 * action. Every callback has an empty default body, so implementers override only the updates they
 * need; the two result callbacks take non-null values.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay

import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerDataUpdateListener

interface IShoppingLiveViewerReplayDataUpdateListener : IShoppingLiveViewerDataUpdateListener {
    fun onUpdateIsHighlightVisible(value: Boolean) {}

    fun onUpdateIsLandscapePossible(value: Boolean) {}

    fun onUpdateIsChatFolded(value: Boolean) {}

    fun onUpdateReplayExtraResult(value: ShoppingLiveReplayExtraResult) {}

    fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult) {}

    fun onUpdateClearNotificationBannerActionEvent(action: (() -> Unit)?) {}
}
