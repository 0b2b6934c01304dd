package com.naver.prismplayer.live

import com.naver.prismplayer.playback.Player2

internal fun TimeShiftAdjuster.start(player: Player2) {
    // Wraps the player in a weakly held position provider before starting.
    start(PlayerPositionProvider(player))
}
