/*
 * Shows how far the time-machine position lags the live edge. While bound, a subscription to
 * isTimeMachineMode shows or hides the view. The text is updated from onUpdateSeekBar, which
 * reaches it through the UI's event listeners.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.utils.MediaTimeFormatter
import com.naver.prismplayer.util.Subscription

/**
 * In a live stream's time machine mode, shows how far behind the live edge the player is
 * ("-mm:ss"); hidden otherwise.
 */
open class TimeMachinePositionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), PrismPlayerUi, UiEventListener {

    private val timeFormatter = MediaTimeFormatter()

    private var uiContext: PrismUiContext? = null

    private var subscription: Subscription? = null

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext
        subscription = uiContext.isTimeMachineMode.subscribe { timeMachine ->
            visibility = if (timeMachine) View.VISIBLE else View.GONE
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        subscription?.cancel()
        subscription = null
        this.uiContext = null
    }

    override fun onUpdateSeekBar(currentPosition: Long, duration: Long) {
        // Outside time machine mode the text is left as it was; the view is hidden then.
        if (uiContext?.isTimeMachineMode?.value != true) return
        // For example, a duration of 600,000 and a position of 540,000 give 60,000 ms behind. A
        // position past the duration shows zero rather than a negative value.
        val behind = (duration - currentPosition).coerceAtLeast(0L)
        text = "-" + timeFormatter.formatDuration(behind)
    }
}
