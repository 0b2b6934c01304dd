/*
 * Wraps a callback and gates each invocation on two SDK config checks read at call time.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

private class OnClickStartChatAction2(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        // The only skipped case is auth-type true together with external viewer true.
        if (ShoppingLiveViewerSdkConfigsManager.isNaverAuthAccountType()) {
            if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer().not()) {
                action.invoke()
            }
        } else {
            action.invoke()
        }
    }
}
