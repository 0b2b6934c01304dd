/*
 * When run, passes textView.isEllipsized() to setShowFoldButton on the view model returned by
 * controller.viewModelOf().
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import android.view.View
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isEllipsized

internal class ShoppingLiveViewerShortClipViewControllerPreDrawRunnable(
    val view: View,
    val controller: ShoppingLiveViewerShortClipViewController,
    val textView: TextView
) : Runnable {
    override fun run() {
        // The value is read at run time, not at construction, so it reflects the text view's state
        // when run is called.
        controller.viewModelOf().setShowFoldButton(textView.isEllipsized())
    }
}
