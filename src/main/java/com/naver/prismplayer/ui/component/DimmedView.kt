/*
 * A full-size view painted with a dim color that fades in and out to follow the overlay visibility
 * published by the bound UI context. Binding subscribes to that stream and keeps the subscription,
 * and unbinding cancels it and drops the context, so a bind should be paired with an unbind.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.util.Subscription

class DimmedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), UiComponent, ControlEventListener {

    init {
        // Attributes are read once at construction, and the array is recycled right after the
        // color is taken.
        val array = context.obtainStyledAttributes(attrs, R.styleable.DimmedView)
        setBackgroundColor(array.getColor(R.styleable.DimmedView_dimColor, Color.parseColor("#80000000")))
        array.recycle()
    }

    /**
     * The running animation's listener is removed before cancelling, so its end callback cannot
     * change visibility after the view is forced visible.
     */
    override fun showAndCancelAnimation() {
        animation?.run {
            setAnimationListener(null)
            cancel()
        }
        visibility = View.VISIBLE
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        subscriptions += uiContext.isOverlayVisible.subscribe { isOverlayVisible ->
            if (isOverlayVisible) {
                // The visibility check keeps repeated emissions of the same overlay value from
                // restarting a fade, and the duration drops to 0 when animations are disabled.
                if (visibility != View.VISIBLE) {
                    fadeVisibility(View.VISIBLE, duration = if (uiContext.isAnimationEnabled) uiContext.animationDuration else 0)
                }
            } else {
                if (visibility == View.VISIBLE) {
                    fadeVisibility(View.GONE, duration = if (uiContext.isAnimationEnabled) uiContext.animationDuration else 0)
                }
            }
        }
    }

    private var uiContext: UiContext? = null

    private val subscriptions = mutableListOf<Subscription>()

    override fun unbind(uiContext: UiContext) {
        // Clearing the list after cancelling means a later bind starts with no stale
        // subscriptions.
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
        this.uiContext = null
    }
}
