/*
 * FrameLayout that adds itself as an overlay to a PrismPlayerView when attached to a window, and
 * removes itself when detached.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.naver.prismplayer.ui.PrismPlayerView
import com.naver.prismplayer.util.TextUtils2

class PrismPlayerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), BindableComponent {
    /**
     * Recomputed on each access: the nearest PrismPlayerView ancestor, else a PrismPlayerView
     * found inside the nearest UiMarker ancestor, else null.
     */
    private val prismPlayerView: PrismPlayerView?
        get() {
            return TextUtils2.findAncestorOfType(this, PrismPlayerView::class.java)
                ?: TextUtils2.findAncestor(this, OverlayViewGroupFilter)
                    ?.let { TextUtils2.findDescendantOfType(it, PrismPlayerView::class.java) }
        }

    override var bindStateChangeListener: BindStateChangeListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        prismPlayerView?.also {
            // Attaches only when the player's UI context exists and is connected; otherwise
            // nothing is attached.
            if (it.uiContext?.isConnected == true) {
                prismPlayerView?.attachOverlay(this)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The overlay is detached whenever a player is found, whether or not it was attached.
        prismPlayerView?.detachOverlay(this)
    }
}
