/*
 * Opens a requested URL in a full web view activity and skips the launch when the URL is empty.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.webview.CommonWebViewActivity

/**
 * [CommonWebViewActivity]를 사용해 웹뷰를 실행하기 위한 [Provider][WebViewProvider]
 */
internal class ShoppingLiveViewerWebViewProvider : WebViewProvider {

    override fun showWebView(
        context: Context,
        requestInfo: ShoppingLiveViewerWebViewRequestInfo,
    ) {
        if (showToastIfInvalidUrl(requestInfo.url)) return
        // Only the URL is passed on; the rest of the request info is not forwarded to the
        // activity.
        CommonWebViewActivity.start(context = context, url = requestInfo.url)
    }
}
