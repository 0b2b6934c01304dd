/*
 * Replaces the base seek-position label with its own text, driven by progress callbacks from
 * either a SeekBar or a DrawingSeekProgressBar. Both callbacks go through updateTimeText, which
 * needs the context saved in bind. When live seeking and time-machine mode are both on, it shows a
 * minus-prefixed remaining time. Otherwise it shows the elapsed position. setTextIfChanged sizes
 * the view to the text width and writes only changed text.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.component.DrawingSeekProgressBar
import com.naver.prismplayer.ui.component.SeekPositionTextView
import com.naver.prismplayer.ui.utils.MediaTimeFormatter
import java.util.Locale
import kotlin.math.ceil

class ShoppingLiveCustomSeekPositionTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : SeekPositionTextView(context, attrs, defStyleAttr) {

  private val mediaTimeFormatter = MediaTimeFormatter()
  private var playerUiContext: PrismUiContext? = null

  override fun bind(uiContext: PrismUiContext) {
    // Keeps the base class binding in addition to storing the context here.
    super.bind(uiContext)
    playerUiContext = uiContext
  }

  /**
   * The base handling is not called, and fromUser is ignored.
   */
  override fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean, isInitial: Boolean) {
    updateTimeText(position, isInitial)
  }

  override fun onProgressChanged(drawingSeekBar: DrawingSeekProgressBar, position: Int, isInitial: Boolean) {
    updateTimeText(position, isInitial)
  }

  private fun updateTimeText(position: Int, isInitial: Boolean) {
    // A disabled view keeps its current text and visibility.
    if (!isEnabled) {
      return
    }
    val ui = playerUiContext ?: return

    var time = position.toLong()
    // With no player the duration is 0, so in remaining mode the time becomes 0.
    val duration = ui.player?.duration ?: 0L
    val remaining = ui.liveSeekable.value && ui.isTimeMachineMode.value
    // For example, with duration 600000, timeshiftDuration 300000 and position 120000, the result
    // is 180000. A position of 400000 gives -100000, which is raised to 0.
    if (remaining) {
      // show the time left until the end instead of the elapsed position
      time = (duration.coerceAtMost(ui.timeshiftDuration) - time).coerceAtLeast(0L)
    }
    // Initial progress events update the text without making the view visible.
    if (!isInitial) {
      visibility = View.VISIBLE
    }
    setTextIfChanged(
        this,
        if (remaining) {
          String.format(Locale.US, "-%s", mediaTimeFormatter.formatDuration(time))
        } else {
          mediaTimeFormatter.formatDuration(time)
        }
    )
  }

  private fun setTextIfChanged(view: TextView, text: String) {
    // Only a view without ellipsizing is resized. Rounding up means a 41.2-pixel text width
    // becomes 42.
    if (view.ellipsize == null) {
      val measureTextWidth = ceil(view.paint.measureText(text)).toInt()

      // A zero width, as for empty text, is skipped. Layout params are reassigned only when the
      // width differs, since setting them requests a new layout.
      if (measureTextWidth > 0 && view.layoutParams.width != measureTextWidth) {
        val layoutParams = view.layoutParams
        layoutParams.width = measureTextWidth
        view.layoutParams = layoutParams
      }
    }

    // Unchanged text is not reassigned.
    if (view.text != text) {
      view.text = text
    }
  }
}
