/*
 * Wraps the lounge view model's cancel-button handler in a no-argument function object, so it can
 * be passed wherever a () -> Unit callback is expected.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayLoungeViewModel

/** ShoppingLiveViewerReplayDialogHelper 취소 클릭 */
internal class ShoppingLiveViewerReplayDialogHelperCancelClick(
    private val receiver: ShoppingLiveViewerReplayLoungeViewModel
) : () -> Unit {
    override fun invoke() {
        // The view model is captured at construction and called on every invocation.
        receiver.onClickLoungeDialogCancelButton()
    }
}
