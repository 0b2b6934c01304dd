/*
 * Forwards each received message string to the captured dialog helper's login dialog, as a
 * one-argument function.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

internal class InitObserver10LoginDispatcher(private val helper: ShoppingLiveViewerLiveDialogHelper) : Function1<String, Unit> {
    override fun invoke(message: String) {
        helper.showLoginDialog(message)
    }
}
