package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell at the left edge at the given top.
 */
internal class RowCellTransform(
    private val top: Int,
    private val cellWidth: Int,
    private val cellHeight: Int
) {
    /**
     * Only the incoming cell's other fields are kept; the position and size are always replaced.
     */
    fun transform(cell: CellLayout): CellLayout =
        cell.copy(x = 0, y = top, width = cellWidth, height = cellHeight)
}
