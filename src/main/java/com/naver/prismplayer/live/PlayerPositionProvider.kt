/*
 * Gives a TimeShiftAdjuster the bound player's duration and current position, held through a weak
 * reference, reading 0 once the player is released or collected.
 */
package com.naver.prismplayer.live

import com.naver.prismplayer.playback.Player
import java.lang.ref.WeakReference

internal class PlayerPositionProvider(player: Player) : TimeShiftAdjuster.PositionProvider {
    private val playerRef = WeakReference(player)

    private val timeShiftPlayer: Player?
        get() = playerRef.get()?.takeIf { !it.isReleased }

    override val duration: Long
        get() = timeShiftPlayer?.duration ?: 0

    override val position: Long
        get() = timeShiftPlayer?.currentPosition ?: 0
}
