/*
 * Centre overlay view that is shown with the overlay but kept hidden while the seek bar is
 * dragged. bind keeps the context and subscribes to overlay visibility, the seek-bar callbacks set
 * the tracking flag, and update combines both into the view's visibility. The context is kept so
 * that the end of a drag can read the current overlay value.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.util.Subscription

/**
 * The centre of the controls' overlay (play/pause, seek buttons): shown with the overlay and
 * hidden while the seek bar is dragged.
 */
open class CenterOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PrismPlayerUi, UiEventListener {

    private var boundContext: PrismUiContext? = null

    private var subscription: Subscription? = null

    /**
     * True from the start to the stop of a seek-bar drag; while it is set, update keeps the view
     * hidden.
     */
    private var tracking = false

    override fun bind(uiContext: PrismUiContext) {
        boundContext = uiContext
        subscription = uiContext.isOverlayVisible.subscribe { update(it) }
    }

    override fun unbind(uiContext: PrismUiContext) {
        subscription?.cancel()
        subscription = null
        boundContext = null
    }

    override fun onStartTrackingSeekBar() {
        tracking = true
        // Hidden at once, with no fade.
        visibility = View.GONE
    }

    override fun onStopTrackingSeekBar() {
        tracking = false
        // A null context counts as a hidden overlay, and update returns early in that case anyway.
        update(boundContext?.isOverlayVisible?.value == true)
    }

    private fun update(overlayVisible: Boolean) {
        // Nothing happens while unbound, because the animation settings come from the context.
        val uiContext = boundContext ?: return
        val duration = if (uiContext.isAnimated) uiContext.animationDuration else 0L
        if (overlayVisible && !tracking) {
            if (visibility != View.VISIBLE) fadeVisibility(View.VISIBLE, duration)
        } else if (visibility == View.VISIBLE) {
            fadeVisibility(View.GONE, duration)
        }
    }
}
