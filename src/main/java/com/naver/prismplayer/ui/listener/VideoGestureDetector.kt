/*
 * Wraps the platform GestureDetector: touch events fed to onTouchEvent reach its listener object,
 * which passes taps and flings on to every registered VideoGestureListener. A double tap also goes
 * to the constructor callback with a side and an offset. That step needs width set to the video
 * area's width first; until then, double taps reach only the listeners.
 */
package com.naver.prismplayer.ui.listener

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import com.naver.prismplayer.ui.component.DoubleTapAction
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Detects the gestures made on the video (single tap, double tap, fling) and hands them to its
 * [VideoGestureListener]s; a double tap on the left or right half of the video goes to
 * [onDoubleTap] as a [DoubleTapAction] with its horizontal offset from the video's centre.
 */
class VideoGestureDetector(
    context: Context,
    private val onDoubleTap: (DoubleTapAction, Float) -> Unit
) {

    /** A view of the player UI that reacts to gestures on the video. */
    interface VideoGestureListener {
        /** A tap that is not the first of a double tap; true when it was handled. */
        fun onSingleTapConfirmed(event: MotionEvent): Boolean = false

        /** The second tap of a double tap; true when it was handled. */
        fun onDoubleTap(event: MotionEvent): Boolean = false

        /** A fling across the video; true when it was handled. */
        fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = false
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners while the callbacks are iterating.
     */
    private val listeners = CopyOnWriteArrayList<VideoGestureListener>()

    /** The width of the video area the double taps are split in. */
    var width: Int = 0

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event makes onTouchEvent return true for it, so the hosting view keeps
        // receiving the rest of the gesture.
        override fun onDown(e: MotionEvent): Boolean = true

        // The listener call comes before handled in the expression, so every listener is called
        // even after one has handled the tap.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean =
            listeners.fold(false) { handled, listener -> listener.onSingleTapConfirmed(e) || handled }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            val handled = listeners.fold(false) { handled, listener -> listener.onDoubleTap(e) || handled }
            if (width <= 0) return handled
            // Example: with width 1000, a tap at x 300 gives offset -200 and LEFT, and a tap at x
            // 700 gives 200 and RIGHT.
            val offset = e.x - width / 2f
            onDoubleTap(if (offset < 0) DoubleTapAction.LEFT else DoubleTapAction.RIGHT, offset)
            // Reported as handled even when no listener took it, since the callback has acted on
            // it.
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // The start event may be null; the fling is then reported to no listener.
            e1 ?: return false
            return listeners.fold(false) { handled, listener -> listener.onFling(e1, e2, velocityX, velocityY) || handled }
        }
    })

    fun addListener(listener: VideoGestureListener) {
        // Adding a listener twice has no effect, so it is never called twice for one gesture.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: VideoGestureListener) {
        listeners.remove(listener)
    }

    /** Feeds a touch event; true while a gesture is being followed. */
    fun onTouchEvent(event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
