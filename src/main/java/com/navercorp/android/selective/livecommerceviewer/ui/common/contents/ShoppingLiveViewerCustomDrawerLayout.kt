/*
 * A DrawerLayout that hands every incoming touch event to an optional GestureDetectHelper before
 * normal drawer dispatch.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.drawerlayout.widget.DrawerLayout
import com.navercorp.android.selective.livecommerceviewer.ui.common.GestureDetectHelper

class ShoppingLiveViewerCustomDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DrawerLayout(context, attrs) {
    
    private var gestureDetectHelper: GestureDetectHelper? = null
    
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only observes the event. Its return value is ignored, so the drawer and its children
        // still get every event. Nothing is forwarded until initGestureDetectHelper has run.
        gestureDetectHelper?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
    
    /**
     * Calling this again replaces the earlier helper and listener.
     */
    fun initGestureDetectHelper(listener: GestureDetectHelper.GestureDetectHelperListener) {
        gestureDetectHelper = GestureDetectHelper(context, listener)
    }
}
