/*
 * Holds a player's cache configuration; NONE is the only mode and also the default.
 */
package com.naver.prismplayer.playback

/** How a player caches what it plays ([Player.cacheSettings]). */
enum class CacheMode {
    NONE
}

/** A player's cache: its [cacheMode] and the key its media is cached under (null: the media's id). */
data class CacheSettings @JvmOverloads constructor(
    val cacheMode: CacheMode = CacheMode.NONE,
    val cacheKey: String? = null
)
