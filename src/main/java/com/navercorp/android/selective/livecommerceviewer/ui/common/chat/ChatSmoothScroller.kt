/*
 * Changes only LinearSmoothScroller's speed: dividing the chat helper's factor by densityDpi keeps
 * the speed the same in inches on every screen, and it uses whatever factor the helper holds when
 * the scroller asks.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.chat

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Scrolls the chat list at the helper's current speed: the helper's velocity factor in
 * milliseconds per pixel at 1 dpi, so a smaller factor scrolls faster.
 */
internal class ChatSmoothScroller(
    private val helper: ShoppingLiveViewerChatListViewHelper,
    context: Context
) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // At 440 dpi, 5 / 440 ≈ 0.0114 ms/px, and the fast factor 2 gives ≈ 0.0045 ms/px.
        return helper.smoothScrollVelocityFactor / displayMetrics.densityDpi
    }
}
