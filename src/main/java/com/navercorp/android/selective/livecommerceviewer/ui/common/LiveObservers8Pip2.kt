/*
 * When invoked with a ShoppingLiveViewerWebViewRequestInfo, hands it unchanged to
 * showWebViewWithPip on the fragment given at construction.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo

class LiveObservers8Pip2(private val fragment: ShoppingLiveViewerFragment) : (ShoppingLiveViewerWebViewRequestInfo) -> Unit {
    override fun invoke(info: ShoppingLiveViewerWebViewRequestInfo) {
        fragment.showWebViewWithPip(info)
    }
}
