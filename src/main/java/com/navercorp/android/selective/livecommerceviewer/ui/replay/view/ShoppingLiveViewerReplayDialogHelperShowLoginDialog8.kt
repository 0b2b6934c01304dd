/*
 * Exposes the helper's showLoginDialog as a (String) -> Unit callback, so each message is
 * forwarded unchanged to the helper.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

/** ShoppingLiveViewerReplayDialogHelper 로그인 다이얼로그 보이기 */
internal class ShoppingLiveViewerReplayDialogHelperShowLoginDialog8(
    private val receiver: ShoppingLiveViewerReplayDialogHelper
) : (String) -> Unit {
    override fun invoke(message: String) {
        receiver.showLoginDialog(message)
    }
}
