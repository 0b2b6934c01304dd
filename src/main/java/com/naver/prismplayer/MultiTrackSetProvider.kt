package com.naver.prismplayer

/**
 * The layout of a composed multiview track: the canvas ([cellLayout]) and the cell each stream
 * takes on it ([cellLayouts], each naming its stream by [CellLayout.streamId]).
 */
data class MultiTrackSetProvider(
    val cellLayout: CellLayout,
    val cellLayouts: List<CellLayout>
)
