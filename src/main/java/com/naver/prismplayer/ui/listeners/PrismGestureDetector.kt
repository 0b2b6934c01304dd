/*
 * Namespace for the listener contract of views that take raw touches on the video and can show or
 * hide a dim layer.
 */
package com.naver.prismplayer.ui.listeners

import android.view.MotionEvent

/** The touches on the player's video handed to the views of its UI that take them. */
object PrismGestureDetector {

    /** A view of the player UI that takes the touches on the video and can dim what it shows. */
    interface GestureListener {
        fun handleTouchEvent(event: MotionEvent)

        fun setDimVisible(visible: Boolean)
    }
}
