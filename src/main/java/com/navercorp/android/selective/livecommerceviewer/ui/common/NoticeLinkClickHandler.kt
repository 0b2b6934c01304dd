/*
 * Given a link URL, passes the view's clickWithThrottle a block that sends that URL to the
 * callback through a NoticeLinkInvoker.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.widget.TextView

import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle

class NoticeLinkClickHandler(
    private val view: TextView,
    private val callback: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(linkUrl: String) {
        view.clickWithThrottle {
            NoticeLinkInvoker(callback, linkUrl).invoke()
        }
    }
}
