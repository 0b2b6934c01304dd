/*
 * Bridges a WebView page to native code. Page script calls sendShoppingLiveData, which logs the
 * JSON payload and posts it on the EventBus as a WebModalData event for subscribers elsewhere.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api

import android.webkit.JavascriptInterface
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * 웹뷰 > 라이브 바텀시트 호출
 * */
class ShoppingLiveWebApi {

    /**
     * Forwards data sent from the web page as a web modal event.
     */
    @JavascriptInterface
    fun sendShoppingLiveData(jsonString: String) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveWebApi > sendShoppingLiveData > jsonString=$jsonString")
        // The JSON is forwarded without parsing. WebView runs JavascriptInterface methods on a
        // background thread, so this send happens off the main thread.
        EventBus.send(Events.WebModalData(jsonString))
    }

    companion object {
        val TAG = ShoppingLiveWebApi::class.java.simpleName
        const val NAME_JS_INTERFACE = "naverappapi"
    }
}
