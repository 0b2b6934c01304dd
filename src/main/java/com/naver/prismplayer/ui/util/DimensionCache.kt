/*
 * A process-wide map from dp to pixels; both accessors are synchronized on the object, so any
 * thread may read and fill it.
 */
package com.naver.prismplayer.ui.util

/**
 * Pixel values already computed for a dp value (the density does not change while the process
 * lives).
 */
internal object DimensionCache {
    private val cache = HashMap<Float, Float>()

    @Synchronized
    operator fun get(dp: Float): Float? = cache[dp]

    @Synchronized
    fun put(dp: Float, px: Float) {
        cache[dp] = px
    }
}
