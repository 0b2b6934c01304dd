/*
 * Forwards a clicked sub-option item from the more bottom sheet fragment to that fragment's view
 * model.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerOptionItem

/**
 * MoreViewModel
 *
 * MoreViewModel에 SubOption에 대한 처리를 맡기기 위치한 Class.
 *
 */
internal class OptionItemClickListener(
    private val fragment: ShoppingLiveViewerLiveMoreBottomSheetFragment
) : Function1<ShoppingLiveViewerOptionItem, Unit> {
    override fun invoke(optionItem: ShoppingLiveViewerOptionItem) {
        // When getLiveMoreViewModel returns null, the click is dropped without any error or
        // fallback.
        fragment.getLiveMoreViewModel()?.onSubOptionItemClick(optionItem)
    }
}
