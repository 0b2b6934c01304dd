/*
 * Feeds a view's touch events to a platform GestureDetector and passes two outcomes to the
 * listener: confirmed single taps, and flings that count as a right swipe. The swipe test is a
 * static function, so other code can use the same thresholds on its own pair of events. The
 * listener's methods default to doing nothing, so an implementer overrides only what it needs.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

/**
 * Watches touches on a view and reports taps and horizontal swipes to its listener.
 */
class GestureDetectHelper(
    context: Context,
    private val listener: GestureDetectHelperListener
) {

    interface GestureDetectHelperListener {
        fun onSingleTapConfirmed() {}

        fun onSwipeRight(eventStart: MotionEvent, eventFinish: MotionEvent) {}
    }

    companion object {
        private const val SWIPE_MIN_DISTANCE = 120
        private const val SWIPE_MAX_OFF_PATH = 250

        /**
         * Runs onSwipeRight when the fling from eventStart to eventFinish is a mostly horizontal
         * move to the right of at least SWIPE_MIN_DISTANCE pixels.
         */
        fun detectSwipe(
            eventStart: MotionEvent?,
            eventFinish: MotionEvent?,
            onSwipeRight: () -> Unit
        ) {
            if (eventStart == null || eventFinish == null) return
            val diffX = eventFinish.x - eventStart.x
            val diffY = eventFinish.y - eventStart.y
            // The thresholds are in pixels. A move of 150 right and 40 down passes; one of 150
            // right and 300 down is rejected as off-path; one of 80 right is too short.
            if (abs(diffY) > SWIPE_MAX_OFF_PATH || abs(diffX) < SWIPE_MIN_DISTANCE) return
            // A long horizontal move to the left passes the checks above but runs nothing.
            if (diffX > 0) onSwipeRight()
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Because onDown returns true, onTouchEvent reports the down event as handled, and the
        // forwarding view keeps getting the rest of the gesture, which the tap and fling callbacks
        // need.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener.onSingleTapConfirmed()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // The platform may give no start event; such a fling is reported as not handled.
            if (e1 == null) return false
            detectSwipe(e1, e2) { listener.onSwipeRight(e1, e2) }
            // Any fling with a start event is consumed, even when it was not a right swipe.
            return true
        }
    })

    fun onTouchEvent(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)
}
