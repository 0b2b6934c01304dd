package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageButton
import com.naver.prismplayer.playback.d2
import com.naver.prismplayer.ui.listeners.c
import com.naver.prismplayer.ui.h
import com.naver.prismplayer.ui.l

internal class ShoppingLiveCustomPlayControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr), h {

    private var uiContext: l? = null
    private var listener: Listener? = null

    init {
        isClickable = true
    }

    // Binds this button to the player UI context
    override fun a(uiContext: l) {
        this.uiContext = uiContext
        val player = uiContext.x()
        // Sets the initial selection from the current player state, since the state observer fires
        // only on later changes.
        isSelected = player?.state == d2.d.PLAYING

        uiContext.y().j { state ->
            isSelected = when (state) {
                d2.d.PLAYING -> true
                d2.d.PAUSED,
                d2.d.FINISHED -> false
                else -> isSelected
            }
        }
    }

    // Unbinds this button from the player UI context
    override fun b(uiContext: l) {
        this.uiContext = null
    }

    fun init(listener: Listener) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        // Notifies the listeners of the click before any playback action.
        uiContext?.o()?.m(this, -11)

        // Selected means playing, so a click calls d() on the player; otherwise the branches below
        // resume playback.
        if (isSelected) {
            uiContext?.x()?.d()
        } else {
            // IDLE is treated as a replay: the player is restarted and every listener gets REPLAY.
            if (uiContext?.x()?.state == d2.d.IDLE) {
                uiContext?.q0()?.f(true)
                uiContext?.o()?.forEach { listener ->
                    listener.J(true, c.REPLAY)
                }
            } else {
                if (uiContext?.x()?.state == d2.d.FINISHED) {
                    // A finished player is handed to the external listener instead of being
                    // resumed here.
                    listener?.onClickIfFinished()
                } else {
                    uiContext?.x()?.m()
                }
            }
        }
        return super.performClick()
    }

    interface Listener {
        fun onClickIfFinished()
    }

    // View Cache Util
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { if (it != null) viewCache[id] = it }
    }
}
