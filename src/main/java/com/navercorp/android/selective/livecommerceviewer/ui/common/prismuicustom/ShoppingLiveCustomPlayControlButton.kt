/*
 * Toggles playback for the bound player, with the selected state standing for playing. bind stores
 * the UI context and keeps the selection in step with the player state. performClick then pauses,
 * requests the video, passes a finished player to the Listener given to init, or resumes. Every
 * action goes through the stored context, which unbind clears.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageButton
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.listeners.NextButtonType

internal class ShoppingLiveCustomPlayControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr), PrismPlayerUi {

    private var uiContext: PrismUiContext? = null
    private var listener: Listener? = null

    init {
        isClickable = true
    }

    // Binds this button to the player UI context
    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext
        val player = uiContext.player
        isSelected = player?.state == PrismPlayer.State.PLAYING

        // States other than PLAYING, PAUSED and FINISHED keep the current selection, so
        // intermediate states do not flip the button.
        uiContext.playerState.subscribe { state ->
            isSelected = when (state) {
                PrismPlayer.State.PLAYING -> true
                PrismPlayer.State.PAUSED,
                PrismPlayer.State.FINISHED -> false
                else -> isSelected
            }
        }
    }

    // Unbinds this button from the player UI context
    override fun unbind(uiContext: PrismUiContext) {
        // After this, clicks still call super.performClick but reach neither the player nor the
        // event listeners.
        this.uiContext = null
    }

    fun init(listener: Listener) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        uiContext?.eventListeners?.emit(this, -11)

        // Selected means playing, so a click pauses the player; otherwise the branches below
        // resume playback.
        if (isSelected) {
            uiContext?.player?.pause()
        } else {
            // For an IDLE player the click sets isVideoRequested rather than calling play(), and
            // asks each event listener for the REPLAY mirror effect.
            if (uiContext?.player?.state == PrismPlayer.State.IDLE) {
                uiContext?.isVideoRequested?.value = true
                uiContext?.eventListeners?.forEach { listener ->
                    listener.playMirrorEffect(true, NextButtonType.REPLAY)
                }
            } else {
                if (uiContext?.player?.state == PrismPlayer.State.FINISHED) {
                    // A FINISHED player is left to the Listener from init; without init this click
                    // does nothing here.
                    listener?.onClickIfFinished()
                } else {
                    uiContext?.player?.play()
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
