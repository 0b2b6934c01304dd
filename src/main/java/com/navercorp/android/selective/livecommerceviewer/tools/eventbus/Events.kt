/*
 * Message types posted through EventBus; subscribers tell them apart by class, and only the last
 * four carry a payload.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.eventbus

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShowExternalNoticeInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo

object Events {
    /**
     * These are plain classes rather than objects or data classes, so each instance is distinct
     * and is compared by identity.
     */
    class Login()
    class Logout()

    class FinishShoppingLiveViewer()
    class ShowShoppingLiveFullViewer()
    class ShowPip()

    class FinishWebView()
    class WebModalData(val jsonString: String)
    class ShowExternalNotice(val showExternalNoticeInfo: ShowExternalNoticeInfo)
    class ShowModalWebView(val modalWebViewRequestInfo: ShoppingLiveViewerModalWebViewRequestInfo)
    class ChangeLive(val url: String)
}
