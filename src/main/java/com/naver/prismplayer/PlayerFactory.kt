/*
 * Each call builds a fresh DefaultPlayerFactory and player, using the application from the config
 * current at that moment.
 */
package com.naver.prismplayer

import com.naver.prismplayer.playback.Player

/** Makes the players the focus groups hand to their focuses: [DefaultPlayerFactory]'s, for the configured application. */
object PlayerFactory {
    @JvmStatic
    fun create(): Player = DefaultPlayerFactory().create(Player.DefaultConfig.get().application, null)
}
