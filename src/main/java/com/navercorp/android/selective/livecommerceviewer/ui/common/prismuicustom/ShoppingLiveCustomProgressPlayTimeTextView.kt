/*
 * Shows the bound player's elapsed playback position as text, refreshed on each seek-bar update.
 * bind stores the UI context and unbind clears it, so text changes only between those calls and
 * only while the player reports itself seekable.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.utils.MediaTimeFormatter
import com.navercorp.android.selective.livecommerceviewer.tools.extension.compareAndSetText

class ShoppingLiveCustomProgressPlayTimeTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), PrismPlayerUi, UiEventListener {

  private val mediaTimeFormatter = MediaTimeFormatter()
  /**
   * Set by bind and cleared by unbind; onUpdateSeekBar reads the player through it.
   */
  private var playerUiContext: PrismUiContext? = null

  override fun bind(uiContext: PrismUiContext) {
    playerUiContext = uiContext
  }

  override fun unbind(uiContext: PrismUiContext) {
    playerUiContext = null
  }

  override fun onUpdateSeekBar(currentPosition: Long, duration: Long) {
    val player = playerUiContext?.player
    // A null context or player makes this comparison false, so nothing is written before bind or
    // after unbind, and a non-seekable player leaves the last text in place.
    if (player?.isSeekable == true) {
      compareAndSetText(mediaTimeFormatter.formatDuration(currentPosition))
    }
  }
}
