/*
 * A picture-in-picture label that shows the live-ended text when the player finishes or when the
 * live status becomes stopped or ended. Two subscriptions write the same visibility. A player
 * state other than FINISHED hides the label, while the live status path only ever shows it. So
 * whichever of the two updates arrives last decides what is seen.
 */
package com.naver.prismplayer.ui.pip.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.player.PrismPlayer.State as PlayerState
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.UiResources

open class PipLiveStatusTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), UiComponent {
    override fun bind(uiContext: UiContext) {
        uiContext.playerState.subscribe {
            // Any non-FINISHED state hides the view, even if the live status last reported a
            // stopped or ended stream.
            if (it == PlayerState.FINISHED) {
                visibility = View.VISIBLE
                setText(UiResources.StringResources.liveEnded)
            } else {
                visibility = View.GONE
            }
        }
        // Only shows the text on a stopped/ended live; other statuses leave the visibility as it is.
        uiContext.liveStatusModel.subscribe {
            when (it.liveStatus) {
                LiveStatus.STOPPED, LiveStatus.ENDED -> {
                    visibility = View.VISIBLE
                    setText(UiResources.StringResources.liveEnded)
                }
                else -> {}
            }
        }
    }

    override fun unbind(uiContext: UiContext) {}
}
