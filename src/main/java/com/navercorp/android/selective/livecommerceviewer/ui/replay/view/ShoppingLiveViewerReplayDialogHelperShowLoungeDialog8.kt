/*
 * Adapts the helper's showLoungeDialog into a (String) -> Unit callback, passing each message
 * through unchanged to the captured helper.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

/** ShoppingLiveViewerReplayDialogHelper 라운지 다이얼로그 보이기 */
internal class ShoppingLiveViewerReplayDialogHelperShowLoungeDialog8(
    private val receiver: ShoppingLiveViewerReplayDialogHelper
) : (String) -> Unit {
    override fun invoke(message: String) {
        receiver.showLoungeDialog(message)
    }
}
