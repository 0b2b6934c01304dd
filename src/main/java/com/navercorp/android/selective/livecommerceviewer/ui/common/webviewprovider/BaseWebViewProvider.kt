/*
 * Default behaviour shared by web view providers: back presses are reported unhandled unless
 * overridden, and empty URLs are rejected with a toast and an error log.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ToastUtils

interface BaseWebViewProvider {

    fun onBackPressed(): Boolean = false

    fun showToastIfInvalidUrl(url: String): Boolean {
        // Only an empty string counts as invalid, so a whitespace-only URL returns false and
        // passes the check.
        return url.isEmpty().also {
            if (it) {
                ToastUtils.show(R.string.G2)
                ShoppingLiveViewerLogger.eWithNelo(
                    tag = "WebViewValidationChecker",
                    message = "WebViewValidationChecker > showToastIfInvalidUrl() > url.isEmpty()=${url.isEmpty()}"
                )
            }
        }
    }
}
