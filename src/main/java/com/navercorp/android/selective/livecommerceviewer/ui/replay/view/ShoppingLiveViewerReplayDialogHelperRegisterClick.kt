/*
 * Wraps the lounge view model's register button handler in a no-argument function object, usable
 * wherever a () -> Unit callback is expected.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayLoungeViewModel

/** ShoppingLiveViewerReplayDialogHelper 등록클릭 */
internal class ShoppingLiveViewerReplayDialogHelperRegisterClick(
    private val receiver: ShoppingLiveViewerReplayLoungeViewModel
) : () -> Unit {
    override fun invoke() {
        // The view model is captured at construction and called on every invocation.
        receiver.onClickLoungeDialogRegisterButton()
    }
}
