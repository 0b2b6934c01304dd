/*
 * Gives System.currentTimeMillis() through one object that the player calls for wall-clock time.
 */
package com.naver.prismplayer.util

/**
 * The wall clock the player reads (epoch ms).
 */
object Clock {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
