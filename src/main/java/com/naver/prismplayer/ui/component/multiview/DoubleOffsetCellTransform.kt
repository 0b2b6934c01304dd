package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell two cell widths from the left, below offsetY + rowHeight.
 */
internal class DoubleOffsetCellTransform(
    private val cellWidth: Int,
    private val offsetY: Int,
    private val rowHeight: Int,
    private val cellHeight: Int
) {
    /**
     * x is twice cellWidth, so this is the third column; with cellWidth 120, it starts at 240.
     */
    fun transform(cell: CellLayout): CellLayout = cell.copy(
        x = (cellWidth * 2),
        y = offsetY + rowHeight,
        width = cellWidth,
        height = cellHeight
    )
}
