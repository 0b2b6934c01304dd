/*
 * Routes polling ticks to the live chat view model, refetching the chat list in polling mode.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.tools.polling.PollingType

internal fun ShoppingLiveViewerLiveChatViewModel.callBackAtPollingTime(type: PollingType) {
    // Other polling types do nothing.
    when (type) {
        PollingType.LIVE_CHAT -> {
            requestLiveChatList("pollingMode")
        }
        else -> {
        }
    }
}
