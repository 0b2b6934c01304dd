/*
 * Provides a CoordinatorLayout that passes each touch event to an optional GestureDetectHelper
 * before normal dispatch. Until initGestureDetectHelper is called, events simply pass through.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.coordinatorlayout.widget.CoordinatorLayout

internal class ShoppingLiveViewerGestureDetectLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {
    private var gestureDetectHelper: GestureDetectHelper? = null

    fun initGestureDetectHelper(
        listener: GestureDetectHelper.GestureDetectHelperListener
    ) {
        // A second call replaces the earlier helper and its listener.
        gestureDetectHelper = GestureDetectHelper(context, listener)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The helper's result is ignored, so detection never consumes the event and children still
        // receive it.
        gestureDetectHelper?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
