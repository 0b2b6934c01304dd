/*
 * Forwards each ShoppingLiveViewerWebViewRequestInfo it is invoked with, unchanged, to
 * showWebViewWithPip on the fragment it was built with.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo

class LiveObservers10Pip3(private val fragment: ShoppingLiveViewerFragment) : (ShoppingLiveViewerWebViewRequestInfo) -> Unit {
    override fun invoke(info: ShoppingLiveViewerWebViewRequestInfo) {
        fragment.showWebViewWithPip(info)
    }
}
