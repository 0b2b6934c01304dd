package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout

/**
 * Transform offsetting a cell by its own width and height.
 */
internal class SquareCellTransform(
    private val width: Int,
    private val height: Int
) {
    /**
     * The offset equals the cell size, so a 100x50 cell spans (100,50) to (200,100), diagonally
     * next to a cell at the origin.
     */
    fun transform(cell: CellLayout): CellLayout =
        cell.copy(x = width, y = height, width = width, height = height)
}
