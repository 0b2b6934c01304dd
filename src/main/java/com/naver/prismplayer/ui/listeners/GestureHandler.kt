/*
 * Pinch tracking built on ScaleGestureDetector, with this class serving as its own scale listener.
 * onTouchEvent first hands every event to the listeners' handleTouch and then to the detector. The
 * detector's callbacks multiply each step's factor into one running scale, which is reset at the
 * start of each pinch.
 */
package com.naver.prismplayer.ui.listeners

import android.content.Context
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows the pinches made on the video and hands them to its [GestureListener]s: each step with the
 * scale the pinch has reached since it began, and its end. Every touch event goes to them as well
 * (a zoomed video is moved with two fingers).
 */
class GestureHandler(context: Context) : ScaleGestureDetector.SimpleOnScaleGestureListener() {

    /** A view of the player UI that reacts to pinches on the video. */
    interface GestureListener {
        /** The pinch went on: [cumulativeScaleFactor] is its scale since it began (1: none). */
        fun onScale(detector: ScaleGestureDetector, cumulativeScaleFactor: Float) {}

        /** The pinch ended at [cumulativeScaleFactor]. */
        fun onScaleEnd(detector: ScaleGestureDetector, cumulativeScaleFactor: Float) {}

        /** A touch event on the video. */
        fun handleTouch(event: MotionEvent) {}
    }

    private val listeners = CopyOnWriteArrayList<GestureListener>()

    private val detector = ScaleGestureDetector(context, this)

    /**
     * Product of the step factors since onScaleBegin; for example, steps of 1.1 and then 1.2 give
     * 1.32.
     */
    private var cumulativeScaleFactor = 1f

    fun addListener(listener: GestureListener) {
        // A listener added twice is kept only once.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: GestureListener) {
        listeners.remove(listener)
    }

    /** Feeds a touch event; true while a pinch is being followed. */
    fun onTouchEvent(event: MotionEvent): Boolean {
        // Listeners see each event before the detector does, whether or not a pinch is under way.
        listeners.forEach { it.handleTouch(event) }
        detector.onTouchEvent(event)
        return detector.isInProgress
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        cumulativeScaleFactor = 1f
        // Returning true lets the detector go on with this pinch.
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        cumulativeScaleFactor *= detector.scaleFactor
        listeners.forEach { it.onScale(detector, cumulativeScaleFactor) }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        listeners.forEach { it.onScaleEnd(detector, cumulativeScaleFactor) }
    }
}
