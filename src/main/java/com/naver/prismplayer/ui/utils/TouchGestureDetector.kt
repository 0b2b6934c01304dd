/*
 * Wraps Android's GestureDetector and reshapes its callbacks for the Callback. Scroll distances
 * become integer deltas in the finger's direction, and the lift or cancel that ends a scroll is
 * reported as onFlingRelease. The scrolling flag links the two: onDown clears it, onScroll sets
 * it, and onTouchEvent checks it after the detector has seen each event.
 */
package com.naver.prismplayer.ui.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * Turns the touches given to [onTouchEvent] into the [callback]'s gestures: a touch down, scrolls
 * (the finger's move since the last one, in pixels), the lift of a scrolling finger and single taps.
 */
class TouchGestureDetector(context: Context, private val callback: Callback) {

    abstract class Callback {
        open fun onDown(e: MotionEvent) {}

        /** The finger moved by [dx], [dy] (the content follows it) since the last call. */
        open fun scrollBy(e: MotionEvent, dx: Int, dy: Int) {}

        /** The finger that scrolled is lifted. */
        open fun onFlingRelease(e: MotionEvent) {}

        open fun onSingleTapConfirmed(e: MotionEvent) {}
    }

    private var scrolling = false

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true makes onTouchEvent report the down as handled, which a view returning
        // that result needs in order to keep getting the gesture's later events.
        override fun onDown(e: MotionEvent): Boolean {
            scrolling = false
            callback.onDown(e)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            scrolling = true
            // GestureDetector gives the old position minus the new one, so the distance is negated
            // to follow the finger; e.g. a move 12.7 px right gives distanceX -12.7 and dx 12, and
            // the dropped fraction is not carried over.
            callback.scrollBy(e2, -distanceX.toInt(), -distanceY.toInt())
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            callback.onSingleTapConfirmed(e)
            return true
        }
    })

    fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        // Checked after the detector has run, so the last scroll step arrives before
        // onFlingRelease; a tap never set scrolling and does not call it.
        if (scrolling && (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL)) {
            scrolling = false
            callback.onFlingRelease(event)
        }
        return handled
    }
}
