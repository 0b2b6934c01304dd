package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult

/**
 * Reports the captured comment, read from result at invocation time, through the chat view model
 * of the helper, so the chosen comment stays bound to this action.
 */
internal class InitObserver4ChatAction(private val helper: ShoppingLiveViewerLiveDialogHelper, private val result: ShoppingLiveViewerLiveChatResult) : Function0<Unit> {
    override fun invoke() {
        helper.chatViewModel.onClickReportDialogOkButton(result.commentNo)
    }
}
