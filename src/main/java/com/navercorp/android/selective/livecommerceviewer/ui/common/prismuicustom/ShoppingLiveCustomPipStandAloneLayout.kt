package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ui.geometry.f
import com.naver.prismplayer.ui.h
import com.naver.prismplayer.ui.l

internal class ShoppingLiveCustomPipStandAloneLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), h {

    // Binds this layout to the player UI context
    override fun a(uiContext: l) {
        uiContext.e0().j { visible ->
            if (visible) {
                // Showing animates only when d0() is true and the layout is not already visible;
                // otherwise the change is immediate.
                f(this,
                    View.VISIBLE,
                    if (uiContext.d0() && visibility != View.VISIBLE) uiContext.w() else 0L
                )
            } else {
                // Hiding is skipped unless currently visible, so an already hidden layout never
                // restarts a hide animation.
                if (visibility == View.VISIBLE) {
                    f(this,
                        View.GONE,
                        if (uiContext.d0()) uiContext.w() else 0L
                    )
                }
            }
        }

        uiContext.y().j { state ->
            val player = uiContext.x()
            // A state change forces the layout visible while e0() still reports visible and the
            // player is not a0().
            if (player != null && !player.a0() && uiContext.e0().e()) visibility = View.VISIBLE
        }
    }

    // Unbinds this layout from the player UI context
    override fun b(uiContext: l) {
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
