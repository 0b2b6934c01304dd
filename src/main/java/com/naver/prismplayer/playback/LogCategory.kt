/*
 * Tags a PlayerError with the broad place where the failure arose.
 */
package com.naver.prismplayer.playback

/**
 * The old, coarse classification of a [PlayerError] (replaced by its ErrorCode): where the error
 * came from.
 */
enum class LogCategory {
    PLAYER,
    LOAD,
    DEV,
    AD,
    LIVE,
    UNKNOWN
}
