/*
 * Lets a view ask its host for the current player; null means none yet.
 */
package com.naver.prismplayer

import com.naver.prismplayer.player.PrismPlayer

/** Gives the player a view shows (null while it has none). */
interface PlayerProvider {
    val player: PrismPlayer?
}
