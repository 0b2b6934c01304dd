package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell one cell width from the left at the given top.
 */
internal class ColumnCellTransform(
    private val size: Int,
    private val top: Int,
    private val cellHeight: Int
) {
    /**
     * The `size` value serves as both the x offset and the width, so the cell sits right next to a
     * column of that same width.
     */
    fun transform(cell: CellLayout): CellLayout =
        cell.copy(x = size, y = top, width = size, height = cellHeight)
}
