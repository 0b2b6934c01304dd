package com.naver.prismplayer.ui.pip.component

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.Player
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.playback.MediaPlayer
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.fadeVisibility

/**
 * 오버레이가 보이고 재생이 끝나지 않았을 때 보이는 레이아웃
 */
class StandAloneLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), UiComponent {
    override fun bind(uiContext: UiContext) {
        uiContext.isOverlayVisible.subscribe { isOverlayVisible ->
            if (isOverlayVisible && uiContext.playerState.readValue() != PrismPlayer.State.FINISHED) {
                this.fadeVisibility(
                    View.VISIBLE, if (uiContext.isAnimated && visibility != View.VISIBLE) {
                        uiContext.animationDuration
                    } else {
                        0
                    }
                )
            } else {
                // Fades out only from VISIBLE, so an already hidden layout is not animated again.
                if (visibility == View.VISIBLE) {
                    this.fadeVisibility(View.GONE, if (uiContext.isAnimated) uiContext.animationDuration else 0)
                }
            }
        }

        uiContext.playerState.subscribe {
            // A state change while the overlay shows makes it visible at once, without fading, or
            // hides it once playback has finished. A null player also fails this check.
            if (uiContext.isConnected  && uiContext.isOverlayVisible.readValue()) {
                visibility = if (it == PrismPlayer.State.FINISHED) View.GONE else View.VISIBLE
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
    }
}
