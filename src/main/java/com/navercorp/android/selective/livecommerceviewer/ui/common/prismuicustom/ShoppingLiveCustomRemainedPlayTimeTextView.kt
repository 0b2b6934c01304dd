/*
 * Shows the time left in playback, taken as duration minus current position on each seek-bar
 * update, and sets a zero time when the player finishes. bind stores the UI context and subscribes
 * to player state, and unbind clears the context. After unbind, seek updates write nothing.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.utils.MediaTimeFormatter
import com.navercorp.android.selective.livecommerceviewer.tools.extension.compareAndSetText

class ShoppingLiveCustomRemainedPlayTimeTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), PrismPlayerUi, UiEventListener {

  private val mediaTimeFormatter = MediaTimeFormatter()
  private var playerUiContext: PrismUiContext? = null

  override fun bind(uiContext: PrismUiContext) {
    playerUiContext = uiContext
    // Each bind adds a state subscription. The FINISHED branch writes a zero duration without the
    // seekable check that onUpdateSeekBar applies.
    uiContext.playerState.subscribe { state ->
      if (state == PrismPlayer.State.FINISHED) {
        compareAndSetText(mediaTimeFormatter.formatDuration(0))
      }
    }
  }

  override fun unbind(uiContext: PrismUiContext) {
    playerUiContext = null
  }

  override fun onUpdateSeekBar(currentPosition: Long, duration: Long) {
    val player = playerUiContext?.player
    // Without a bound context or player, or for a non-seekable player, the previous text stays.
    if (player?.isSeekable == true) {
      // For example, duration 90000 and position 30000 give 60000.
      val remainedTime = duration - currentPosition
      compareAndSetText(mediaTimeFormatter.formatDuration(remainedTime))
    }
  }
}
