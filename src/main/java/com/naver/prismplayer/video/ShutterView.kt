/*
 * Shows a still frame over the video while the attached player is paused or finished, and hides it
 * otherwise. State changes and window focus changes both run applyState. The frame comes from
 * renderView and is cached in the player's extras as a SoftReference under "shutter.lastFrame", so
 * it stays with that player but can be reclaimed under memory pressure.
 */
package com.naver.prismplayer.video

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.player.PrismPlayer
import java.lang.ref.SoftReference

/**
 * 플레이어가 일시정지되거나 재생이 끝났을 때 마지막으로 캡처한 프레임을 보여주는 View.
 */
class ShutterView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), PlayerEventListener {

  private var player: Player? = null
  internal var renderView: RenderView? = null

  /**
   * Does nothing without a player; a null capture removes the cached entry.
   */
  private fun captureLastFrame() {
    player ?: return
    player!!.run {
      setLastFrame(this, renderView?.captureFrame()?.let { SoftReference(it) })
    }
  }

  private fun getLastFrame(player: Player): SoftReference<Bitmap>? {
    return player.extras["shutter.lastFrame"] as? SoftReference<Bitmap>
  }

  private fun setLastFrame(player: Player, reference: SoftReference<Bitmap>?) {
    if (reference == null) {
      player.extras.remove("shutter.lastFrame")
    } else {
      player.extras["shutter.lastFrame"] = reference
    }
  }

  private fun applyState(state: PrismPlayer.State?) {
    if (state == PrismPlayer.State.PAUSED || state == PrismPlayer.State.FINISHED) {

      // On FINISHED, a frame is captured only if none is cached or it was reclaimed.
      if (state == PrismPlayer.State.FINISHED) {
        player?.run { getLastFrame(this)?.get() ?: captureLastFrame() }
      }
      // Shown only with window focus and a live cached bitmap; otherwise a frame is captured for
      // later and visibility is left unchanged.
      if (hasWindowFocus() && player?.run { getLastFrame(this)?.get() } != null) {
        setImageBitmap(player?.run { getLastFrame(this)?.get() })
        visibility = View.VISIBLE
      } else {
        player?.run { getLastFrame(this)?.get() ?: captureLastFrame() }
      }
    } else {
      // Any other state, null included, drops the cached frame and hides the view.
      if (player != null) {
        setLastFrame(player!!, null)
      }
      visibility = View.INVISIBLE
    }
  }

  fun attachPlayer(player: Player?) {
    this.player?.removeEventListener(this)
    this.player = player
    this.player?.addEventListener(this)
    applyState(this.player?.state)
  }

  /**
   * The player reference is kept, so later focus changes still call applyState with it.
   */
  fun detachPlayer() {
    this.player?.removeEventListener(this)
  }

  override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
    applyState(player?.state)
    super.onWindowFocusChanged(hasWindowFocus)
  }

  override fun onStateChanged(state: PrismPlayer.State) = applyState(state)
}
