/*
 * Intercepts all touches meant for its children while its player view's UI context says touches
 * are blocked.
 */
package com.naver.prismplayer.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The layout that holds a [PrismPlayerView] among other views: while the player's UI blocks
 * touches ([PrismUiContext.isTouchBlocked]) it keeps touches from the views inside.
 */
open class PrismConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UiMarker {

    /**
     * Looks only at direct children, returns the first player view, and scans again on every
     * access.
     */
    private val playerView: PrismPlayerView?
        get() {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is PrismPlayerView) return child
            }
            return null
        }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning true sends the gesture to this layout instead of its children. With no player
        // view the chain yields null, and touches pass through as usual.
        if (playerView?.uiContext?.isTouchBlocked?.value == true) return true
        return super.onInterceptTouchEvent(ev)
    }
}
