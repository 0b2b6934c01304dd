package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.geometry.fadeVisibility

internal class ShoppingLiveCustomPipStandAloneLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), PrismPlayerUi {

    // Binds this layout to the player UI context
    override fun bind(uiContext: PrismUiContext) {
        uiContext.isOverlayVisible.subscribe { visible ->
            if (visible) {
                // Showing animates only when animation is enabled and the layout is not already visible;
                // otherwise the change is immediate.
                fadeVisibility(this,
                    View.VISIBLE,
                    if (uiContext.isAnimationEnabled && visibility != View.VISIBLE) uiContext.animationDuration else 0L
                )
            } else {
                // Hiding is skipped unless currently visible, so an already hidden layout never
                // restarts a hide animation.
                if (visibility == View.VISIBLE) {
                    fadeVisibility(this,
                        View.GONE,
                        if (uiContext.isAnimationEnabled) uiContext.animationDuration else 0L
                    )
                }
            }
        }

        uiContext.playerState.subscribe { state ->
            val player = uiContext.player
            // A state change forces the layout visible while the overlay is still visible and the
            // player is not seekable.
            if (player != null && !player.isSeekable && uiContext.isOverlayVisible.value) visibility = View.VISIBLE
        }
    }

    // Unbinds this layout from the player UI context
    override fun unbind(uiContext: PrismUiContext) {
    }

    // View Cache Util
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(@IdRes id: Int): View? {
        // Only non-null lookups are cached, so a missing id is searched again on every call.
        return viewCache[id] ?: findViewById<View?>(id)?.also { if (it != null) viewCache[id] = it }
    }

}
