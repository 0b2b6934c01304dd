package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell one cell width from the left, below offsetY + rowHeight.
 */
internal class StackedColumnTransform(
    private val cellWidth: Int,
    private val offsetY: Int,
    private val rowHeight: Int,
    private val cellHeight: Int
) {
    /**
     * x equals cellWidth, so this is the second column; with offsetY 10 and rowHeight 200, the top
     * is 210.
     */
    fun transform(cell: CellLayout): CellLayout =
        cell.copy(x = cellWidth, y = offsetY + rowHeight, width = cellWidth, height = cellHeight)
}
