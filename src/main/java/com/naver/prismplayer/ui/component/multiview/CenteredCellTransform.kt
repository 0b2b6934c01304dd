package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell horizontally centered at the top.
 */
internal class CenteredCellTransform(
    private val containerWidth: Int,
    private val cellWidth: Int,
    private val cellHeight: Int
) {
    /**
     * A cell wider than the container gives a negative x, e.g. (300 - 400) / 2 = -50.
     */
    fun transform(cell: CellLayout): CellLayout = cell.copy(
        x = (containerWidth - cellWidth) / 2,
        y = 0,
        width = cellWidth,
        height = cellHeight
    )
}
