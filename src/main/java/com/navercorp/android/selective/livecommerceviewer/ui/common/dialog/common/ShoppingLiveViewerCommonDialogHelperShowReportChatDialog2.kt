/*
 * Ignores both arguments and passes the N pair of live and replay events to
 * sendAceEventByViewerType.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.View
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent

/**
 * As an object with no fields, it needs no arguments, and one shared instance serves every caller.
 */
internal object ShoppingLiveViewerCommonDialogHelperShowReportChatDialog2 : Function2<View, ShoppingLiveCommonDialog, Unit> {
    override fun invoke(p1: View, p2: ShoppingLiveCommonDialog) {
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_CHAT_REPORT_N,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CHAT_REPORT_N,
        )
    }
}
