/*
 * Wraps this player in DurationLimitedPlayer; the default range is exactly 120,000 ms.
 */
package com.naver.prismplayer.playback

private fun Player.withDurationRange(
    durationRange: LongRange = 120_000L..120_000L
): Player = DurationLimitedPlayer(this, durationRange)
