/*
 * A function object that calls showWebViewWithPip on its fragment with the same
 * ShoppingLiveViewerWebViewRequestInfo it was invoked with.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo

class ReplayObservers7Pip1(private val fragment: ShoppingLiveViewerFragment) : (ShoppingLiveViewerWebViewRequestInfo) -> Unit {
    override fun invoke(info: ShoppingLiveViewerWebViewRequestInfo) {
        fragment.showWebViewWithPip(info)
    }
}
