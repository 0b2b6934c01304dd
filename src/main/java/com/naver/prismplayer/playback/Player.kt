package com.naver.prismplayer.playback

import android.content.Context
import com.naver.prismplayer.player.PrismPlayer

/**
 * The player under the name the player's own parts use: a [PrismPlayer]. Its state is
 * [PrismPlayer.State]. [MediaPlayer] is another name for it.
 */
interface Player : PrismPlayer {

    /**
     * Creates players. [PlayerFactory] is the older name callers still implement.
     */
    interface Factory {
        fun create(context: Context, extra: Any? = null): Player
    }

    interface PlayerFactory : Factory

    companion object {
        const val C_TIME_UNSET = com.google.android.exoplayer2.C.TIME_UNSET
    }
}

/** The same player under the name the focus, notification and extension files use. */
typealias MediaPlayer = Player
