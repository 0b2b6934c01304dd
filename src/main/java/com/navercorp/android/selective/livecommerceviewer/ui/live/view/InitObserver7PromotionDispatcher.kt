package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerAnimDialogData

/**
 * Passes animated dialog data to the helper's static promotion winner dialog, with the helper as
 * explicit argument.
 */
internal class InitObserver7PromotionDispatcher(private val helper: ShoppingLiveViewerLiveDialogHelper) : Function1<ShoppingLiveViewerAnimDialogData, Unit> {
    override fun invoke(data: ShoppingLiveViewerAnimDialogData) {
        ShoppingLiveViewerLiveDialogHelper.showPromotionWinnerDialog(helper, data)
    }
}
