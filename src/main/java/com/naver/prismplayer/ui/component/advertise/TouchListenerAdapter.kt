/*
 * Wraps a lambda as a View.OnTouchListener, and its result decides whether the touch is consumed.
 */
package com.naver.prismplayer.ui.component.advertise

import android.view.MotionEvent
import android.view.View

internal class TouchListenerAdapter(
    private val touchHandler: (View, MotionEvent) -> Boolean
) : View.OnTouchListener {
    override fun onTouch(
        view: View,
        event: MotionEvent
    ): Boolean = touchHandler(view, event)

}
