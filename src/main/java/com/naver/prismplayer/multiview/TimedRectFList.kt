package com.naver.prismplayer.multiview

import android.graphics.RectF

class TimedRectFList(val name: String) : ArrayList<TimedRectF>() {

    /**
     * Throws on an empty list.
     */
    val durationMs get() = last().timeMs - first().timeMs

    fun findRectAt(positionMs: Long): RectF? {
        // Without an exact match, the rect that follows the position is taken.
        val i = binarySearch { it.timeMs.compareTo(positionMs) }
        // A position past the last rect yields null; binary search assumes the list is sorted by
        // timeMs.
        return if (i < 0) getOrNull(-(i + 1)) else get(i)
    }
}
