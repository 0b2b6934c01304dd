package com.naver.prismplayer

/**
 * One cell of a multiview canvas: where the stream [streamId] is drawn, in canvas pixels. The
 * canvas itself is a CellLayout with no stream, at 0,0.
 */
data class CellLayout(
    val streamId: String? = null,
    val x: Int = 0,
    val y: Int = 0,
    val width: Int,
    val height: Int,
    /** The layout spec the cell was made from (a grid's named cell); null: none. */
    val spec: String? = null
)
