/*
 * Shows or hides the player's center overlay from player state, zoom and seek-bar dragging. bind
 * stores the context and subscribes to playerState and isZooming. isSeeking stops PLAYING and
 * PAUSED updates from showing the overlay during a drag, and onStopTrackingSeekBar shows it again
 * when its conditions hold. After unbind the stored context is null, so that condition is false.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.component.viewgroup.CenterOverlayLayout

class ShoppingLiveCustomCenterOverlayLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CenterOverlayLayout(context, attrs, defStyleAttr) {

    private var uiContext: PrismUiContext? = null
    /**
     * True only between onStartTrackingSeekBar and onStopTrackingSeekBar.
     */
    private var isSeeking: Boolean = false

    override fun onStartTrackingSeekBar() {
        isSeeking = true
    }

    override fun onStopTrackingSeekBar() {
        isSeeking = false

        val playingStates = arrayOf(PrismPlayer.State.PAUSED, PrismPlayer.State.PLAYING)
        // The overlay returns only for paused or playing state and only when the stream is not
        // live and not zoomed in.
        if (uiContext?.playerState?.value in playingStates && uiContext?.isLive?.value != true && uiContext?.isZooming?.value != true) {
            visibility = VISIBLE
        }
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext

        // Loading, initial buffering and finished always show the overlay and error always hides
        // it; any other state leaves visibility as it is.
        uiContext.playerState.subscribe {
            when (it) {
                PrismPlayer.State.LOADING -> {
                    visibility = VISIBLE
                }

                PrismPlayer.State.INITIAL_BUFFERING -> {
                    visibility = VISIBLE
                }

                PrismPlayer.State.PLAYING -> {
                    // Live streams are never shown here on PLAYING or PAUSED, and neither is a
                    // stream while the user is dragging the seek bar.
                    if (!uiContext.isLive.value && !isSeeking) {
                        visibility = VISIBLE
                    }
                }

                PrismPlayer.State.PAUSED -> {
                    if (!uiContext.isLive.value && !isSeeking) {
                        visibility = VISIBLE
                    }
                }

                PrismPlayer.State.ERROR -> {
                    visibility = GONE
                }

                PrismPlayer.State.FINISHED -> {
                    visibility = VISIBLE
                }

                else -> Unit
            }
        }
        // Zooming in hides the overlay; zooming out never shows it here.
        uiContext.isZooming.subscribe {
            if (it) {
                visibility = GONE
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        this.uiContext = null
    }
}
