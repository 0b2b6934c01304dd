package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.utils.observe

/**
 * Loading overlay that is visible before playback starts and hidden once playback or a terminal
 * state is reached.
 */
open class InitialLoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), UiComponent, PlayerEventListener {

    override fun attachUiContext(uiContext: UiContext) {
        uiContext.playerState.observe { state ->
            when (state) {
                // IDLE counts as loading, so the overlay also shows before any source is set.
                Player.State.IDLE,
                Player.State.LOADING,
                Player.State.INITIAL_BUFFERING -> {
                    visibility = View.VISIBLE
                }
                Player.State.PLAYING,
                Player.State.PAUSED,
                Player.State.ERROR,
                Player.State.FINISHED -> {
                    visibility = View.GONE
                }
            }
        }
        // A new video request shows the overlay even if the player state has not changed yet; a
        // false value leaves visibility as it is.
        uiContext.isVideoRequested.observe { isVideoRequested ->
            if (isVideoRequested) {
                visibility = View.VISIBLE
            }
        }
    }

    override fun detachUiContext(uiContext: UiContext) {
    }

    /**
     * Only a change to STARTED keeps the current visibility; any other live status hides the
     * overlay.
     */
    override fun onLiveStatusChanged(status: LiveStatus, pendingStatus: LiveStatus?) {
        if (status != LiveStatus.STARTED) {
            visibility = View.GONE
        }
    }
}
