/*
 * When the animation this listener is attached to ends, swaps in new fixed-notice text and color
 * and slides the view back in, bracketing the swap with the helper listener's start and finish
 * callbacks.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.chat

import android.animation.Animator
import android.view.View
import android.view.animation.Interpolator
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.ui.common.listener.DefaultAnimatorListener

internal class NoticeSlideInListener(
    private val view: View,
    private val helper: ShoppingLiveViewerChatListViewHelper,
    private val interpolator: Interpolator,
    private val text: String,
    private val color: Int
) : DefaultAnimatorListener() {
    override fun onAnimationEnd(animation: Animator) {
        // Clears this listener from the view's animator before any callback or new animation runs.
        view.animate().setListener(null)

        helper.listener.onStartShowFixedNotice()

        helper.tvFixedNotice.text = text
        // Link and plain text both take the same color.
        helper.tvFixedNotice.setLinkTextColor(color)
        helper.tvFixedNotice.setTextColor(color)

        // Starts off-screen to the left and slides back in with the new text
        view.translationX = -view.width.toFloat()
        // Fades to full opacity while sliding over 200 ms.
        view.animate().alpha(1f)
            .translationX(0f)
            .setInterpolator(interpolator)
            .setDuration(200)
            .setListener(object : DefaultAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    helper.listener.onFinishShowFixedNotice()
                    // Detached after the slide-in so later animations on this view do not fire
                    // onFinishShowFixedNotice again.
                    view.animate().setListener(null)
                }
            })
    }
}
