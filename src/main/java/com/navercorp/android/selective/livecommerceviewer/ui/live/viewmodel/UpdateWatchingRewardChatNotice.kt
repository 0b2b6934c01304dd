/*
 * Waits five seconds, then appends the trimmed coupon button text to the chat list as a notice
 * with a random color, forcing a scroll to the bottom.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getNoticeRandomColor
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.chat.ShoppingLiveViewerNoticeChatItem
import kotlinx.coroutines.delay

internal suspend fun ShoppingLiveViewerLiveChatViewModel.addWatchingRewardChatNotice(
    couponDownloadBtnText: String,
) {
    // Cancelling the caller's coroutine during this wait skips the notice.
    delay(5000L)

    val text = couponDownloadBtnText.trim()

    // Without an application context no color can be resolved, so nothing is posted.
    val context = ShoppingLiveViewerSdkManager.applicationContext ?: return

    if (text.isNotEmpty()) {
        chatListViewModelHelper.addChatItems(
            value = listOf(
                ShoppingLiveViewerNoticeChatItem(
                    message = text,
                    textColor = context.getNoticeRandomColor()
                )
            ),
            isForceScrollToMostBottom = true
        )
    }
}
