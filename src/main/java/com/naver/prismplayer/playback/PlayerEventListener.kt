package com.naver.prismplayer.playback

/** [com.naver.prismplayer.player.EventListener] under the name the player's own parts use. */
typealias PlayerEventListener = com.naver.prismplayer.player.EventListener
