/*
 * Callback that forwards a clicked sub-option item to the fragment's replay more view model.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerOptionItem

internal class ReplayMoreSubOptionClickHandler(
    private val fragment: ShoppingLiveViewerReplayMoreBottomSheetFragment
) : (ShoppingLiveViewerOptionItem) -> Unit {

    override fun invoke(subOptionItem: ShoppingLiveViewerOptionItem) {
        // Safe call: if the view model is null, the click is dropped without effect.
        fragment.replayMoreViewModel?.onSubOptionItemClick(subOptionItem)
    }
}
