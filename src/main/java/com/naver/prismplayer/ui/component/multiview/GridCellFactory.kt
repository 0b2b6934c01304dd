/*
 * Turns a grid index into a Cell, resolving the nearest available layout and its buildTarget
 * result against the provider's player.
 */
package com.naver.prismplayer.ui.component.multiview

import com.naver.prismplayer.CellLayout
import com.naver.prismplayer.PlayerProvider
import com.naver.prismplayer.video.VideoSurfaceView
import com.naver.prismplayer.video.VideoTransition.Cell

/**
 * Factory for creating grid mode Cell instances.
 */
internal class GridCellFactory(
    private val finder: LastAvailablePlayerFinder,
    private val provider: PlayerProvider
) {
    fun createCell(
        index: Int,
        buildTarget: (CellLayout) -> CellLayout
    ): Cell {
        // Walks back from index to the nearest non-null layout, and throws IllegalStateException
        // if every slot down to 0 is empty.
        val source = finder.findLastAvailable(index)
        return Cell(
            playerReference = VideoSurfaceView.resolve(provider.player, source),
            sourceRect = VideoSurfaceView.resolve(provider.player, buildTarget(source)),
            spec = source.spec
        )
    }
}
