/*
 * Holds the outcome type a preload of a media's streams reports.
 */
package com.naver.prismplayer.media

/** A preload of a media's streams before it plays. */
object Preload {
    /** How a preload ended: [SKIPPED] (nothing was loaded ahead) or [LOADED]. */
    enum class Result {
        SKIPPED,
        LOADED
    }
}
