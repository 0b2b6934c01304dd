/*
 * Extensions that register background helpers with a PrismPlayer through autoRelease and return
 * the same player so calls can be chained; sleepOnBackground only forwards to
 * deepPauseOnBackgroundLive.
 */
package com.naver.prismplayer.util

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.autoRelease
import com.naver.prismplayer.playback.Player

fun PrismPlayer.onBackgroundStateChanged(
  debounceTimeMs: Long = 200L,
  callback: (
    player: Player,
    isInBackground: Boolean,
    savedData: Any?
  ) -> Any?
): PrismPlayer {
  autoRelease(BackgroundDetector(debounceTimeMs, callback))
  return this
}

fun PrismPlayer.deepPauseOnBackgroundLive(afterMs: Long = 10_000L): PrismPlayer {
  // afterMs defaults to 10 000 ms and is the delay handed to DeepPauseHelper.
  autoRelease(DeepPauseHelper(afterMs))
  return this
}

@Deprecated("use deepPauseOnBackgroundLive", ReplaceWith("deepPauseOnBackgroundLive(afterMs)"))
fun PrismPlayer.sleepOnBackground(afterMs: Long = 10_000L): PrismPlayer =
  deepPauseOnBackgroundLive(afterMs)
