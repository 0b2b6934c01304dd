package com.naver.prismplayer

import com.naver.prismplayer.playback.Player

/**
 * What a [PlayerConfig.initializer] runs on when the player is initialized with a config
 * ([Player.DefaultConfig.init]): the [config] now in force.
 */
class PlayerBuilder internal constructor(val config: Player.DefaultConfig)
