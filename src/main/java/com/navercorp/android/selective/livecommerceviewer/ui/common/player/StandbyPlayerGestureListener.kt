/*
 * Maps gestures on the standby player to the controller's live view model: a confirmed single tap
 * toggles the control view only when live chat is unavailable, and a right swipe hides live chat.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player

import android.view.MotionEvent
import com.navercorp.android.selective.livecommerceviewer.ui.common.GestureDetectHelper

internal class StandbyPlayerGestureListener(
    private val controller: ShoppingLiveViewerPrismVideoViewController
) : GestureDetectHelper.GestureDetectHelperListener {
    override fun onSingleTapConfirmed() {
        if (!controller.liveChatViewModel.isChatAvailable()) {
            controller.liveViewModel.toggleControlView()
        }
    }

    override fun onSwipeRight(eventStart: MotionEvent, eventFinish: MotionEvent) {
        controller.liveViewModel.hideLiveChat()
    }
}
