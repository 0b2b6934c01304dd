/*
 * Wraps a Player by delegation and changes nothing but duration.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.player.PrismPlayer

/** A [Player] whose [duration] is kept within [durationRange]; a duration not known yet reads as the range's end. */
class DurationLimitedPlayer(private val player: Player, private val durationRange: LongRange) : Player by player {

    /**
     * For example, with range 0..60000 a duration of 90000 becomes 60000, and TIME_UNSET also
     * becomes 60000.
     */
    override val duration: Long
        get() = player.duration.takeIf { it != PrismPlayer.TIME_UNSET }?.coerceIn(durationRange) ?: durationRange.last
}
