/*
 * Runs the given action, then passes sendAceEventByViewerType one event for live viewing and one
 * for replay, so the client can choose between them.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.View
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent

internal class ShoppingLiveViewerCommonDialogHelperShowReportChatDialog1(
    private val action: () -> Unit
) : Function2<View, ShoppingLiveCommonDialog, Unit> {
    override fun invoke(p1: View, p2: ShoppingLiveCommonDialog) {
        action()
        // The event is sent only after action returns, so if action throws, no event is sent.
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_CHAT_REPORT_Y,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CHAT_REPORT_Y,
        )
    }
}
