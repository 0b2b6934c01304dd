package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Finds the nearest non-null entry at or before the given index.
 * Throws IllegalStateException if there is none.
 */
internal class LastAvailablePlayerFinder(private val list: List<CellLayout>) {
    fun findLastAvailable(index: Int): CellLayout {
        // The loop runs from index down to 0, so the nearest earlier entry wins; a negative index
        // skips the loop and throws.
        for (i in index downTo 0) {
            // getOrNull skips both null entries and indices past the end of the list, so a large
            // index still searches backward.
            return list.getOrNull(i) ?: continue
        }
        throw IllegalStateException()
    }
}
