package com.navercorp.android.selective.livecommerceviewer.ui.common.chat

import android.view.ViewTreeObserver

internal class RvChatMaxHeightPreDrawListener(
    private val helper: ShoppingLiveViewerChatListViewHelper
) : ViewTreeObserver.OnPreDrawListener {

    // Caps the chat list at its maximum height and skips this frame once; otherwise drawing goes on
    override fun onPreDraw() = if (helper.rvChat.height > helper.rvChatMaxHeight) {
        // Shrinks to rvChatMaxHeight and removes this listener, so the cap is applied once and later
        // layouts are not checked again.
        helper.setRvChatHeight(helper.rvChatMaxHeight, false)
        helper.rvChat.viewTreeObserver.removeOnPreDrawListener(this)
        // Returning false cancels this frame so the taller list is never drawn before the new
        // height applies.
        false
    } else {
        true
    }
}
