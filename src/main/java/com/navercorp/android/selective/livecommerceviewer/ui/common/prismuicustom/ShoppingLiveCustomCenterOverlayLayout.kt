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
    private var isSeeking: Boolean = false

    override fun onStartTrackingSeekBar() {
        isSeeking = true
    }

    override fun onStopTrackingSeekBar() {
        isSeeking = false

        val playingStates = arrayOf(PrismPlayer.State.PAUSED, PrismPlayer.State.PLAYING)
        // The overlay returns only for paused or playing state and only when neither V nor U
        // reports true.
        if (uiContext?.y()?.c() in playingStates && uiContext?.V()?.c() != true && uiContext?.U()?.c() != true) {
            visibility = VISIBLE
        }
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext

        uiContext.y().j {
            when (it) {
                PrismPlayer.State.LOADING -> {
                    visibility = VISIBLE
                }

                PrismPlayer.State.INITIAL_BUFFERING -> {
                    visibility = VISIBLE
                }

                PrismPlayer.State.PLAYING -> {
                    // While the seek bar is dragged, playing or paused states leave the overlay
                    // hidden; onStopTrackingSeekBar restores it.
                    if (!uiContext.V().e() && !isSeeking) {
                        visibility = VISIBLE
                    }
                }

                PrismPlayer.State.PAUSED -> {
                    if (!uiContext.V().e() && !isSeeking) {
                        visibility = VISIBLE
                    }
                }

                // Error hides the overlay, while loading, buffering and finished always show it.
                PrismPlayer.State.ERROR -> {
                    visibility = GONE
                }

                PrismPlayer.State.FINISHED -> {
                    visibility = VISIBLE
                }

                else -> Unit
            }
        }
        // U turning true hides the overlay; U turning false never shows it here.
        uiContext.U().j {
            if (it) {
                visibility = GONE
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        this.uiContext = null
    }
}
