package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform placing a cell one cell width from the left, vertically centered.
 */
internal class CenteredRowTransform(
    private val cellWidth: Int,
    private val containerHeight: Int,
    private val cellHeight: Int
) {
    /**
     * Same vertical centering as the left column, shifted right by one cell width.
     */
    fun transform(cell: CellLayout): CellLayout = cell.copy(
        x = cellWidth,
        y = (containerHeight - cellHeight) / 2,
        width = cellWidth,
        height = cellHeight
    )
}
