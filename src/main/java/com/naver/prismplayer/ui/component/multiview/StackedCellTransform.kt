package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell at the left edge, below rowHeight + gap.
 */
internal class StackedCellTransform(
    private val rowHeight: Int,
    private val gap: Int,
    private val cellWidth: Int,
    private val cellHeight: Int
) {
    /**
     * With rowHeight 200, gap 8 and cellHeight 100, the cell spans y 208 to 308.
     */
    fun transform(cell: CellLayout): CellLayout =
        cell.copy(x = 0, y = rowHeight + gap, width = cellWidth, height = cellHeight)
}
