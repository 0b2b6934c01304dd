/*
 * Reports touches on this ConstraintLayout to one registered listener before normal touch handling
 * runs; the listener is held only until the view is detached from the window.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.pager

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

internal class ShoppingLiveViewerSoundOnButtonCloseDetectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    interface SoundOnButtonCloseDetectListener {
        fun onDetectClose()
    }

    private var closeDetectListener: SoundOnButtonCloseDetectListener? = null

    fun addSoundOnButtonCloseDetectListener(listener: SoundOnButtonCloseDetectListener) {
        // Replaces any earlier listener, since only one is kept.
        closeDetectListener = listener
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the reference here means a view attached again reports nothing until a listener
        // is registered anew.
        closeDetectListener = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        closeDetectListener?.onDetectClose()
        return super.onTouchEvent(event)
    }
}
