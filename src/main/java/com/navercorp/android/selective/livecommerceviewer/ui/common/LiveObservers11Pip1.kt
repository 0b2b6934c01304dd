/*
 * A function object that passes the ShoppingLiveViewerWebViewRequestInfo it receives straight to
 * the fragment's showWebViewWithPip, adding no other work.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo

class LiveObservers11Pip1(private val fragment: ShoppingLiveViewerFragment) : (ShoppingLiveViewerWebViewRequestInfo) -> Unit {
    override fun invoke(info: ShoppingLiveViewerWebViewRequestInfo) {
        fragment.showWebViewWithPip(info)
    }
}
