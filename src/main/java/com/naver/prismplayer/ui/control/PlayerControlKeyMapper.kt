/*
 * Entry point that maps a key code and the player's state to a control action.
 */
package com.naver.prismplayer.ui.control

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.util.mapKeyToPlayerAction

/** Maps a key press to a [PlayerControlAction] (`ui.f0.g`) for the player's current state (`ui.f0.f.a(key, state)` is [map]). */
object PlayerControlKeyMapper {
    /**
     * Lets Java call map directly on the object.
     */
    @JvmStatic
    fun map(keyCode: Int, state: PrismPlayer.State): PlayerControlAction = mapKeyToPlayerAction(keyCode, state)
}
