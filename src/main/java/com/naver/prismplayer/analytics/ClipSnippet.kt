/*
 * Rewrites an EventSnippet2 to match a clip: applyClip delegates to a private helper that sets the
 * duration, buffered position and real duration.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.Clip
import com.naver.prismplayer.playback.Player

private fun EventSnippet2.applyClipTiming(
    clip: Clip,
    realDurationMs: Long
): EventSnippet2 {
    // An empty snippet is returned unchanged. While PLAYING, BUFFERING or PAUSED, clip.start 3000
    // and buffered 7000 give 10000; in other states the buffered position is left as is.
    return if (isEmpty) this else copy(
        durationMs = clip.duration,
        bufferedPositionMs = if (state in listOf(
                PrismPlayer.State.PLAYING,
                PrismPlayer.State.BUFFERING,
                PrismPlayer.State.PAUSED
            )
        ) bufferedPositionMs + clip.start else bufferedPositionMs,
        realDurationMs = realDurationMs
    )
}

fun EventSnippet2.applyClip(
    clip: Clip,
    realDurationMs: Long
): EventSnippet2 {
    return applyClipTiming(clip, realDurationMs)
}
