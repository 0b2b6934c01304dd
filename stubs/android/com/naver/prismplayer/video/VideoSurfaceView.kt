// Stand-in for com.naver.prismplayer.video.VideoSurfaceView, the player's GL multi-view renderer (a GL surface that
// composes the video's texture into sprites; not here): it keeps what the multi-view layouts arrange and draws nothing.
package com.naver.prismplayer.video

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.naver.prismplayer.CellLayout
import com.naver.prismplayer.player.PrismPlayer

/**
 * Keeps the sprites and objects the multi-view layouts arrange ([glObjects]) and draws none of them;
 * [requestRender] asks for the view to be drawn again.
 */
open class VideoSurfaceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /** What the renderer draws, in drawing order. */
    val glObjects: MutableList<GlRenderer.GlObject> = mutableListOf()

    /** The video sprites among [glObjects]. */
    val glVideoSprites: List<GlRenderer.VideoSprite>
        get() = glObjects.filterIsInstance<GlRenderer.VideoSprite>()

    /** The name of the sprite of the active track, as [setSprites] was told it. */
    var activeSpriteName: String? = null
        private set

    /** Draws [sprites] from now on, [activeName] naming the active track's. */
    fun setSprites(sprites: List<GlRenderer.VideoSprite>, activeName: String?) {
        glObjects.clear()
        glObjects.addAll(sprites)
        activeSpriteName = activeName
        requestRender()
    }

    fun requestRender() = invalidate()

    /** The part of a composed frame each cell takes. */
    class DataStore {
        /** Where [cell] lies on the canvas [grid], in fractions of the canvas. */
        fun sourceOf(grid: CellLayout, cell: CellLayout): RectF {
            val width = grid.width.toFloat().takeIf { it > 0 } ?: return RectF(0f, 0f, 1f, 1f)
            val height = grid.height.toFloat().takeIf { it > 0 } ?: return RectF(0f, 0f, 1f, 1f)
            return RectF(
                (cell.x - grid.x) / width, (cell.y - grid.y) / height,
                (cell.x - grid.x + cell.width) / width, (cell.y - grid.y + cell.height) / height
            )
        }
    }

    companion object {
        val dataStore = DataStore()

        /**
         * Where [cell] lies on the video of [player], in fractions of its frame (the whole frame
         * while the video's size is not known).
         */
        @JvmStatic
        fun resolve(player: PrismPlayer?, cell: CellLayout): RectF = dataStore.sourceOf(
            CellLayout(width = player?.videoWidth ?: 0, height = player?.videoHeight ?: 0), cell
        )
    }
}
