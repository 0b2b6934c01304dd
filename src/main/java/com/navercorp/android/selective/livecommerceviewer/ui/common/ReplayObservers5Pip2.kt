/*
 * Forwards every ShoppingLiveViewerWebViewRequestInfo it receives directly to the held fragment's
 * showWebViewWithPip, without checking or changing it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo

class ReplayObservers5Pip2(private val fragment: ShoppingLiveViewerFragment) : (ShoppingLiveViewerWebViewRequestInfo) -> Unit {
    override fun invoke(info: ShoppingLiveViewerWebViewRequestInfo) {
        fragment.showWebViewWithPip(info)
    }
}
