/*
 * Turns confirming the chat report dialog into a no-argument callback that reports the captured
 * chat result's comment number to the helper's live chat view model.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult

/** ShoppingLiveViewerReplayDialogHelper: the chat report dialog's action */
internal class ShoppingLiveViewerReplayDialogHelperCommentAction(
    private val helper: ShoppingLiveViewerReplayDialogHelper,
    private val result: ShoppingLiveViewerLiveChatResult
) : () -> Unit {
    override fun invoke() {
        // helper.liveChatViewModel is read on each call rather than captured, while the comment
        // number comes from the result fixed at construction.
        helper.liveChatViewModel.onClickReportDialogOkButton(result.commentNo)
    }
}
