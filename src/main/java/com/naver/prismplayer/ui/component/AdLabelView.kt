package com.naver.prismplayer.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.FinishBehavior
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext

class AdLabelView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributes, defStyleAttr), UiComponent {

    init {
        textSize = 16.0f
        setTextColor(Color.parseColor("#9e9ea8"))
    }

    override fun bind(uiContext: UiContext) {
        uiContext.streamType.subscribe {
            // Only out-stream ads show the label; every other stream type removes it from layout.
            visibility = if (it == ContentType.OUT_STREAM_AD) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        // A finish behavior overrides the stream-type rule: on the replay view the label follows
        // the ad type, and on next-video it shows whenever next video info is available, even
        // outside an ad.
        uiContext.finishBehavior.subscribe {
            when (it) {
                FinishBehavior.REPLAY_VIEW -> visibility =
                    if (uiContext.streamType.value != ContentType.OUT_STREAM_AD) View.GONE else View.VISIBLE
                FinishBehavior.NEXT_VIDEO -> visibility =
                    if (uiContext.nextVideo.value.isAvailable()) View.VISIBLE else View.GONE
                else -> Unit
            }

        }
    }

    /**
     * Nothing is released, so observers registered in bind stay attached.
     */
    override fun unbind(uiContext: UiContext) {
    }
}
