/*
 * Wraps the lounge view model's look-around button handler in a no-argument function object,
 * usable wherever a () -> Unit callback is expected.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayLoungeViewModel

/** ShoppingLiveViewerReplayDialogHelper 둘러보기 클릭 */
internal class ShoppingLiveViewerReplayDialogHelperLookAroundClick(
    private val receiver: ShoppingLiveViewerReplayLoungeViewModel
) : () -> Unit {
    override fun invoke() {
        // The view model is captured at construction and called on every invocation.
        receiver.onClickLoungeDialogLookAroundButton()
    }
}
