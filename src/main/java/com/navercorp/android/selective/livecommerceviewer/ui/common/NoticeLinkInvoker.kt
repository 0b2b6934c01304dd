/*
 * Captures one link URL so a one-argument callback can run as a no-argument function.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

class NoticeLinkInvoker(
    private val callback: (String) -> Unit,
    private val linkUrl: String
) : () -> Unit {
    override fun invoke() {
        callback.invoke(linkUrl)
    }
}
