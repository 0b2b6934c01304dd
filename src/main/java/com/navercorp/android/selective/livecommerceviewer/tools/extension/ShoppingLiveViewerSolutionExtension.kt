/*
 * Guards solution-only code. The check is made at every call. Since the function is inline, action
 * may return from the calling function.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

/** Runs [action] only in a live-solution (external service) viewer. */
internal inline fun executeIfSolution(action: () -> Unit) {
    if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) action()
}
