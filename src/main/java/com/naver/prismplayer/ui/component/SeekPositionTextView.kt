/*
 * Keeps no subscriptions: it is hidden at construction, on bind and on unbind. Seek bar events
 * sent through dispatch alone show it, update its text and hide it again, so it works only while
 * it is among the UI's event listeners.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.utils.MediaTimeFormatter

/** Shows the position a seek bar is dragged to, while it is dragged. */
open class SeekPositionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), PrismPlayerUi, UiEventListener {

    private val timeFormatter = MediaTimeFormatter()

    init {
        visibility = View.GONE
    }

    override fun bind(uiContext: PrismUiContext) {
        visibility = View.GONE
    }

    override fun unbind(uiContext: PrismUiContext) {
        visibility = View.GONE
    }

    override fun onStartTrackingSeekBar() {
        visibility = View.VISIBLE
    }

    override fun onStopTrackingSeekBar() {
        visibility = View.GONE
    }

    /**
     * Changes made in code, with fromUser false, leave the text as it is.
     */
    override fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean, isInitial: Boolean) {
        if (fromUser) text = timeFormatter.formatDuration(position.toLong())
    }

    /**
     * DrawingSeekProgressBar dispatches this only from touch moves, so no fromUser check is needed
     * here.
     */
    override fun onProgressChanged(drawingSeekBar: DrawingSeekProgressBar, position: Int, isInitial: Boolean) {
        text = timeFormatter.formatDuration(position.toLong())
    }
}
