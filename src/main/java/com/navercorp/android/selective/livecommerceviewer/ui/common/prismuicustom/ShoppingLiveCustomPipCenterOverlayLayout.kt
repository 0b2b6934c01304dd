package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.component.viewgroup.CenterOverlayLayout

/**
 * Center overlay for the picture-in-picture player; its visibility follows the player state and
 * the zoom.
 */
internal class ShoppingLiveCustomPipCenterOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CenterOverlayLayout(context, attrs, defStyleAttr) {
    private var uiContext: PrismUiContext? = null

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext

        // Once zooming starts the overlay is hidden, but its end never re-shows it;
        // only a later state change can.
        uiContext.isZooming.subscribe { visible ->
            if (visible) {
                visibility = View.GONE
            }
        }

        uiContext.playerState.subscribe { state ->
            when (state) {
                PrismPlayer.State.PLAYING,
                PrismPlayer.State.PAUSED -> {
                    // Playing or paused shows the overlay only for a stream that is not live; otherwise
                    // the current visibility is kept.
                    if (!uiContext.isLive.value) {
                        visibility = View.VISIBLE
                    }
                }

                // Loading and initial buffering always show the overlay, live or not.
                PrismPlayer.State.LOADING,
                PrismPlayer.State.INITIAL_BUFFERING -> {
                    visibility = View.VISIBLE
                }

                PrismPlayer.State.ERROR -> {
                    visibility = View.GONE
                }

                else -> {
                }
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        this.uiContext = null
    }
}
