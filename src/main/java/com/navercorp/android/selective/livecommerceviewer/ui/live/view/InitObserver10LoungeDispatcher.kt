package com.navercorp.android.selective.livecommerceviewer.ui.live.view

/**
 * Forwards a lounge message to the helper's static lounge dialog entry point, passing the helper
 * explicitly because that entry point is not an instance method.
 */
internal class InitObserver10LoungeDispatcher(private val helper: ShoppingLiveViewerLiveDialogHelper) : Function1<String, Unit> {
    override fun invoke(message: String) {
        ShoppingLiveViewerLiveDialogHelper.showLoungeDialog(helper, message)
    }
}
