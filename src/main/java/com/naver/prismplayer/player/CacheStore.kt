/*
 * Offers static calls that drop one media's data from the download cache of the default player
 * configuration's context; invalidate and clearCache do the same.
 */
package com.naver.prismplayer.player

import app.cache.source.CacheUris
import app.offline.getDownloadCache
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerEventListener

/**
 * The playback caches of the players. [Default] is the listener a player's plugin registers on
 * each media it prepares when it controls the caches
 * ([com.naver.prismplayer.BasePlayerFactory.cacheControl]).
 */
class CacheStore {

    /**
     * It has no members of its own, so every callback keeps its empty default.
     */
    class Default : PlayerEventListener

    companion object {

        /**
         * Drops what the player's cache holds for the media of [key]: each resource whose cache key
         * names it as its content ([CacheUris]' `cache_content_id`).
         */
        @JvmStatic
        fun clearCache(key: String) {
            val cache = getDownloadCache(Player.DefaultConfig.get().context)
            // filter builds a separate list before removal starts, so the key set is not walked
            // while entries are removed; a key matching no content id removes nothing.
            cache.keys.filter { CacheUris.getContentIdFromPath(it) == key }.forEach(cache::removeResource)
        }

        /** The cached data of [key] is not to be played again: it is dropped ([clearCache]). */
        @JvmStatic
        fun invalidate(key: String) = clearCache(key)
    }
}
