/*
 * Shows a loading overlay from a video request through idle, loading and initial buffering, and
 * hides it once playback plays, pauses, fails or finishes. Two UI-context subscriptions and the
 * live-status callback all write one visibility field, so the latest event decides.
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

open class InitialLoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), UiComponent, PlayerEventListener {

    override fun bind(uiContext: UiContext) {
        uiContext.playerState.subscribe { state ->
            when (state) {
                PrismPlayer.State.IDLE,
                PrismPlayer.State.LOADING,
                PrismPlayer.State.INITIAL_BUFFERING -> {
                    visibility = View.VISIBLE
                }
                PrismPlayer.State.PLAYING,
                PrismPlayer.State.PAUSED,
                PrismPlayer.State.ERROR,
                PrismPlayer.State.FINISHED -> {
                    visibility = View.GONE
                }
                // The other states (LOADED, BUFFERING, STOPPED) leave the overlay as it is.
                else -> Unit
            }
        }
        // A request reshows the overlay even after a hiding state such as FINISHED. A false value
        // changes nothing, so the overlay stays until a hiding state arrives.
        uiContext.isVideoRequested.subscribe { isVideoRequested ->
            if (isVideoRequested) {
                visibility = View.VISIBLE
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
    }

    override fun onLiveStatusChanged(status: LiveStatus, pendingStatus: LiveStatus?) {
        // The STARTED status keeps whatever the player-state subscription last set, and every
        // other status hides the overlay.
        if (status != LiveStatus.STARTED) {
            visibility = View.GONE
        }
    }
}
