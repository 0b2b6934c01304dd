/*
 * Maps a playback position to one tile of a sprite sheet and reports that tile's rectangle to the
 * listener, fetching the sheet image with Picasso only when its URL changes. Each position
 * assignment picks a segment sprite from the media timeline, then the sheet and tile inside it,
 * and finally a tile rectangle. startPolling builds the sprite list and resets the tile state. The
 * base class's polling then keeps moving position forward.
 */
package com.naver.prismplayer.ui.thumbnail

import android.graphics.Bitmap
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaSprite
import com.naver.prismplayer.ui.utils.defaultSprite
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class SpriteThumbnailPreviewer : ThumbnailPreviewer() {
    override var intervalMillis: Long = DEFAULT_POSITION_INTERVAL

    override var contentDuration: Long = 0L

    private var sprites: List<MediaSprite>? = null

    /**
     * A value of -1 means no tile has been reported yet, so the next report is flagged as initial.
     */
    private var lastTileIndex: Int = -1

    /**
     * Holds the URL of the sheet requested last; a matching URL skips the download and only moves
     * the rectangle.
     */
    private var currentTargetUrl: Uri = Uri.EMPTY

    private val timelineList: List<Long>
        get() = media?.segmentDurations ?: emptyList()

    override var position: Long = 0L
        set(value) {
            sprites?.let {
                // Does nothing while sprites is null, which startPolling sets when no usable
                // sprite URLs exist; the field is still stored.
                val timelineIndex = findTimelineIndex(value)
                val startTime = timelineList.getOrNull(timelineIndex) ?: 0L
                val offsetMillis = value - startTime

                // With a media list, each segment carries its own sprite; otherwise the index is
                // always 0 and the single sprite from startPolling is used.
                val sprite = if (media?.mediaList != null) {
                    media?.mediaList?.getOrNull(timelineIndex)?.dataSpec?.thumbnailSprite
                } else {
                    it.getOrNull(timelineIndex)
                }
                sprite?.let { s -> loadTile(offsetMillis, s) }
            }
            field = value
        }

    private fun loadTile(position: Long, sprite: MediaSprite) {
        // Tiles are numbered across all sheets. With interval 1000 and a 5x5 grid, 30000 ms gives
        // tile 30, so sheet 1; positions past the last sheet load nothing.
        val imageIndex = (position / sprite.interval).toInt() / (sprite.columnCount * sprite.rowCount)
        if (imageIndex >= sprite.urls.size) return

        val tileIndex: Int = computeTileIndex(position, sprite)
        val url = sprite.urls[imageIndex]
        if (currentTargetUrl != url) {
            currentTargetUrl = url

            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    loaded = true
                    eventListener?.onBitmapLoaded(bitmap, true)
                    showTileRect(tileIndex, sprite)
                }

                override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                    eventListener?.onError(e)
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            requestTargets.add(target)
            // The callback draws the tile index captured at request time, not whatever position is
            // current when the bitmap arrives.
            picasso.load(url).into(target)
        } else {
            showTileRect(tileIndex, sprite)
        }
    }

    private fun showTileRect(tileIndex: Int, sprite: MediaSprite) {
        val numTileByImageHorizontal = sprite.columnCount
        val width = sprite.tileWidth
        val height = sprite.tileHeight
        // Row and column are both derived from columnCount, the number of tiles per row.
        val top = (tileIndex / numTileByImageHorizontal) * height
        val horizontalTIleIndex = tileIndex % sprite.columnCount
        val left = horizontalTIleIndex * width
        // With 5 columns, tile 7 lands in row 1 and column 2, giving the rectangle left 2*width
        // and top height.
        val rect = RectF(left, top, left + width, top + height)
        if (lastTileIndex != tileIndex) {
            eventListener?.onTileRectChanged(rect, lastTileIndex == -1)
        }
        lastTileIndex = tileIndex
    }

    private fun findTimelineIndex(begin: Long): Int {
        // Picks the last entry strictly below begin. With entries [0, 60000, 120000], 90000 gives
        // 1 and 60000 gives 0.
        return if (media?.mediaList == null || begin <= 0) 0
        else timelineList.indices.reversed()
            .firstOrNull { begin > timelineList[it] } ?: 0
    }

    private fun computeTileIndex(position: Long, sprite: MediaSprite): Int {
        // This equals the global tile modulo tiles per sheet; in the 5x5 example, tile 30 becomes
        // tile 5 of sheet 1.
        val imagePositionPerTIleInMillis = (position / sprite.interval).toInt()
        // Index of the tile inside the sprite image that holds it
        return imagePositionPerTIleInMillis - (imagePositionPerTIleInMillis / (sprite.columnCount * sprite.rowCount)) * sprite.columnCount * sprite.rowCount
    }

    override fun startPolling(media: Media?) {
        media?.let {
            this.media = media
            intervalMillis = media.dataSpec.thumbnailSprite?.interval ?: DEFAULT_POSITION_INTERVAL
            contentDuration = media.durationMs
            // Segments without a sprite are dropped, so list positions can shift away from media
            // list indices.
            sprites = media.mediaList?.mapNotNull { media ->
                media.dataSpec.thumbnailSprite
            }?.toList()
                ?: listOf(media.dataSpec.thumbnailSprite
                    ?: defaultSprite())

            sprites = if (sprites.isNullOrEmpty() || sprites!![0].urls.isNullOrEmpty()) null else sprites
            lastTileIndex = -1
            // The setter runs here before currentTargetUrl is cleared, so it compares against the
            // previous URL.
            position = 0
            currentTargetUrl = Uri.EMPTY

            super.startPolling(media)
        }
    }

    override fun reset() {
        super.reset()
        lastTileIndex = -1
        // Clearing the URL makes the next tile request download its sheet again.
        currentTargetUrl = Uri.EMPTY
    }
}
