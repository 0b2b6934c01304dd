package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell at the left edge, vertically centered.
 */
internal class CenteredColumnTransform(
    private val containerHeight: Int,
    private val cellHeight: Int,
    private val cellWidth: Int
) {
    /**
     * With container 500 and cell 200, y is 150; an odd difference rounds toward zero.
     */
    fun transform(cell: CellLayout): CellLayout = cell.copy(
        x = 0,
        y = (containerHeight - cellHeight) / 2,
        width = cellWidth,
        height = cellHeight
    )
}
