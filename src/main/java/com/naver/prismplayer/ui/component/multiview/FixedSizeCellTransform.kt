package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell at the left edge, `size` from the top, with height `size`.
 */
internal class FixedSizeCellTransform(
    private val size: Int,
    private val width: Int
) {
    /**
     * The `size` value is used both as the top offset and as the height, so the cell fills the
     * band from size to 2 * size.
     */
    fun transform(cell: CellLayout): CellLayout =
        cell.copy(x = 0, y = size, width = width, height = size)
}
