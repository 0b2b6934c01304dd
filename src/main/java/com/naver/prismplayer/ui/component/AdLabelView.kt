/*
 * A text label that appears only while an out-stream ad is playing. Visibility is driven by the
 * UiContext's stream type and finish behavior. Each bind adds two subscriptions to the list, and
 * unbind cancels and drops all of them.
 */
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
import com.naver.prismplayer.util.Subscription

class AdLabelView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attributes, defStyleAttr), UiComponent {

    init {
        // Set through the float setter, so the size is in scaled pixels.
        textSize = 16.0f
        setTextColor(Color.parseColor("#9e9ea8"))
    }

    /**
     * Holds every subscription made in bind, so that unbind can cancel them.
     */
    private val subscriptions = mutableListOf<Subscription>()

    override fun bind(uiContext: UiContext) {
        subscriptions += uiContext.streamType.subscribe {
            visibility = if (it == ContentType.OUT_STREAM_AD) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        subscriptions += uiContext.finishBehavior.subscribe {
            when (it) {
                // On REPLAY_VIEW the stream-type rule is applied again. On NEXT_VIDEO, visibility
                // follows whether a next video is available, whatever the stream type. Any other
                // behavior leaves visibility unchanged.
                FinishBehavior.REPLAY_VIEW -> visibility =
                    if (uiContext.streamType.value != ContentType.OUT_STREAM_AD) View.GONE else View.VISIBLE
                FinishBehavior.NEXT_VIDEO -> visibility =
                    if (uiContext.nextVideo.value.isAvailable()) View.VISIBLE else View.GONE
                else -> Unit
            }

        }
    }

    /**
     * The observers registered in bind are cancelled, so the label no longer follows the context.
     */
    override fun unbind(uiContext: UiContext) {
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
    }
}
