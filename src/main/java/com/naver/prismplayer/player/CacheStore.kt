package com.naver.prismplayer.player

import com.naver.prismplayer.playback.PlayerEventListener

/**
 * The playback caches of the players. [Default] is the listener a player's plugin registers on
 * each media it prepares when it controls the caches
 * ([com.naver.prismplayer.BasePlayerFactory.cacheControl]).
 */
class CacheStore {

    class Default : PlayerEventListener
}
