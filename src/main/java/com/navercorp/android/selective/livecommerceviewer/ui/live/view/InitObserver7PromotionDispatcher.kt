package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.navercorp.android.selective.livecommerceviewer.ui.live.ShoppingLiveViewerAnimDialogData

/**
 * Passes animated dialog data to the captured helper's promotion winner dialog.
 */
internal class InitObserver7PromotionDispatcher(private val helper: ShoppingLiveViewerLiveDialogHelper) : Function1<ShoppingLiveViewerAnimDialogData, Unit> {
    override fun invoke(data: ShoppingLiveViewerAnimDialogData) {
        helper.showPromotionWinnerDialog(data)
    }
}
