/*
 * Shows this frame only while the player state stream reports ERROR and hides it for every other
 * state. The player-state subscription and the live-status callback both write the same visibility
 * field, so the later event wins.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

open class ErrorLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr), UiComponent, PlayerEventListener {

    override fun bind(uiContext: UiContext) {
        uiContext.playerState.subscribe { state ->
            visibility = when (state) {
                PrismPlayer.State.ERROR -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
    }

    /**
     * Any live status change hides the layout, even while the player is still in ERROR. The next
     * player-state emission decides visibility again.
     */
    override fun onLiveStatusChanged(status: LiveStatus, pendingStatus: LiveStatus?) {
        visibility = View.GONE
    }
}
