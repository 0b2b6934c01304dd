/*
 * Suspends until the fragment is ready and an optional delay has passed, then logs the request and
 * shows the web view.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

import kotlinx.coroutines.delay

internal suspend fun showWebViewAfterDelay(
    info: ShoppingLiveViewerWebViewRequestInfo,
    fragment: ShoppingLiveViewerFragment
) {
    fragment.awaitReady()
    // A delayMillis of zero or below skips the wait: for example, 0 shows the web view at once,
    // while 300 waits 300 ms.
    info.delayMillis.takeIf { it > 0 }?.let {
        delay(it)
    }

    ShoppingLiveViewerLogger.iWithNelo(
        ShoppingLiveViewerFragment.logTag(),
        "${ShoppingLiveViewerFragment.logTag()} > showWebView > url:${info.url} > ${fragment.viewerRequestInfo?.viewerInfoString}"
    ) // 웹뷰 보여질때 반드시 로그를 남김
    fragment.setWebViewVisible(false)
    fragment.showWebView(info)
}
