package com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo

/**
 * WebView 다이얼로그 화면을 제어하기 위한 기능들을 담은 인터페이스.
 */
interface WebViewProvider : BaseWebViewProvider {

    /**
     * requestInfo에 맞는 WebView 화면을 보여준다.
     */
    fun showWebView(context: Context, requestInfo: ShoppingLiveViewerWebViewRequestInfo)
}
