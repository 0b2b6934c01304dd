package com.navercorp.android.selective.livecommerceviewer.ui.live.view

/**
 * Forwards a lounge message to the captured helper's lounge dialog.
 */
internal class InitObserver10LoungeDispatcher(private val helper: ShoppingLiveViewerLiveDialogHelper) : Function1<String, Unit> {
    override fun invoke(message: String) {
        helper.showLoungeDialog(message)
    }
}
