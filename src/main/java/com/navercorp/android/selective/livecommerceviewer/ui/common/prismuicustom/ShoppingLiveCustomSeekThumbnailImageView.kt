/*
 * Shows a seek-preview thumbnail that follows seek bar progress. It draws one tile cut from a
 * sprite sheet or, when there are no sprites, passes progress to a LiveThumbnailLoader. bind
 * subscribes to the ui context's sprites, liveThumbnails and playerState streams: sprites resize
 * the view and switch it to matrix scaling, and live thumbnails switch it to FIT_XY. Each progress
 * callback reaches setPosition, which picks the segment holding the position and turns the
 * position into an offset within it. update then fetches the sheet with Picasso only when its URL
 * changed, and updateTile crops the bitmap through imageMatrix. Whenever sprites are set they win
 * over the live loader.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import com.naver.prismplayer.MediaSprite
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.component.DrawingSeekProgressBar
import com.naver.prismplayer.ui.utils.DensityHelper
import com.naver.prismplayer.ui.listener.UiEventListener
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

class ShoppingLiveCustomSeekThumbnailImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), PrismPlayerUi, UiEventListener,
    EventListener {

    companion object {
        const val TAG = "ShoppingLiveCustomSeekThumbnailImageView"
    }

    private var uiContext: PrismUiContext? = null
    private var position: Long = 0L
    private var liveThumbnailLoader: LiveThumbnailLoader? = null
    private var sprites: List<MediaSprite>? = null

    /**
     * The 56 dp and 72 dp defaults hold only until init reads the styled attributes, which can
     * replace them.
     */
    private var defaultSize = DensityHelper.dpToPx(resources.displayMetrics, 56f)
    private var largeSize = DensityHelper.dpToPx(resources.displayMetrics, 72f)

    private val tileMatrix = Matrix()

    private var spriteTarget: Target? = null

    init {
        val types = context.obtainStyledAttributes(attrs, R.styleable.SeekThumbnailImageView)

        defaultSize = types.getDimensionPixelSize(
            R.styleable.SeekThumbnailImageView_Jq,
            defaultSize
        )
        largeSize = types.getDimensionPixelSize(
            R.styleable.SeekThumbnailImageView_Kq,
            largeSize
        )

        // The typed array must be recycled once both dimensions are read.
        types.recycle()
    }

    /**
     * The entries are used as segment boundaries: setPosition compares positions against them and
     * subtracts them as start times.
     */
    private fun getTimelineList(): List<Long> {
        return uiContext?.player?.media?.segmentDurations ?: emptyList()
    }

    /**
     * Scans from the last boundary backwards and returns the first index whose boundary is
     * strictly below positionMs. With boundaries [0, 30000, 60000], 45000 gives 1, while exactly
     * 30000 gives 0. A zero or negative position, or a media without mediaList, gives 0.
     */
    private fun getCurrentSpriteIndex(positionMs: Long): Int {
        val timeline = uiContext?.player?.media
        if (timeline?.mediaList != null && positionMs > 0) {
            for (i in getTimelineList().lastIndex downTo 0) {
                if (positionMs > getTimelineList()[i]) {
                    return i
                }
            }
        }
        return 0
    }


    private fun update(positionMs: Long, sprite: MediaSprite) {
        val frameIndex = (positionMs / sprite.interval).toInt()
        // Each sprite sheet holds columnCount * rowCount frames. With frames 2000 ms apart and a 5x5 sheet, an
        // offset of 61000 ms gives frame 30, which lands on sheet 1 (30 / 25).
        val spriteGroupsIndex = frameIndex / (sprite.columnCount * sprite.rowCount)
        if (spriteGroupsIndex < sprite.urls.size) {
            val url = sprite.urls[spriteGroupsIndex]
            // The view's tag remembers the last requested sheet, so a new download starts only
            // when the sheet changes.
            if (tag != url) {
                tag = url.toString()
                Picasso.get()
                    .load(url)
                    .into(object : Target {
                        // The sheet is shown whole first, then cropped to the frame's tile within
                        // it.
                        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                            setImageBitmap(bitmap)
                            updateTile(
                                frameIndex - spriteGroupsIndex * sprite.columnCount * sprite.rowCount,
                                sprite
                            )
                        }

                        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                        }

                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                        }
                    }.also { spriteTarget = it })
            } else {
                // The sheet is already requested, so only the crop moves.
                val relativeFrameIndex = frameIndex -
                        (spriteGroupsIndex * sprite.columnCount * sprite.rowCount)
                updateTile(relativeFrameIndex, sprite)
            }
        }
    }

    private fun updateLayoutParam(thumbnailRatio: Float) {
        val lp = layoutParams
        // The ratio is tile height over width. Wide tiles fix the height: 56 px with ratio 0.5625
        // gives a width of 99 px. Taller tiles fix the width at defaultSize and scale the height.
        if (thumbnailRatio <= 1) {
            val size =
                if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    largeSize else defaultSize
            lp.height = size
            lp.width = (size / thumbnailRatio).toInt()
        } else {
            lp.width = defaultSize
            lp.height = (defaultSize * thumbnailRatio).toInt()
        }
        layoutParams = lp
    }

    private fun updateTile(tileIndex: Int, sprite: MediaSprite) {
        // The row comes from dividing by columnCount and the column from the remainder by columnCount.
        val tileY = tileIndex / sprite.columnCount
        val tileX = tileIndex % sprite.columnCount
        val startX = tileY.toFloat() * sprite.tileHeight
        val startY = tileX.toFloat() * sprite.tileWidth
        val src = RectF(
            startY, startX,
            startY + sprite.tileWidth,
            startX + sprite.tileHeight
        )
        // The destination covers the whole view, so FILL stretches the tile to the view's current
        // size.
        val dest = RectF(0f, 0f, width.toFloat(), height.toFloat())
        tileMatrix.reset()
        tileMatrix.setRectToRect(src, dest, Matrix.ScaleToFit.FILL)
        // imageMatrix only takes effect while scaleType is MATRIX, which setSprites sets.
        imageMatrix = tileMatrix
    }

    private fun setPosition(position: Long) {
        this.position = position
        val sprites = sprites
        // Hidden views skip all work, but the position is still stored for setSprites.
        if (sprites != null && visibility == View.VISIBLE) {
            val currentSpriteIndex = getCurrentSpriteIndex(position)
            val timelineList = getTimelineList()

            var startPosition: Long = 0
            if (currentSpriteIndex in 0..timelineList.lastIndex) {
                startPosition = timelineList[currentSpriteIndex]
            }
            // With a position of 45000 in a segment starting at 30000, the sprite sees an offset
            // of 15000.
            val offset = position - startPosition
            // Nothing updates if currentSpriteIndex runs past the end of sprites, which can happen
            // when the timeline has more entries than the sprite list.
            val sprite = sprites.getOrNull(currentSpriteIndex) ?: return
            update(offset, sprite)
        }
    }

    private fun setSprites(sprites: List<MediaSprite>?) {
        this.sprites = sprites
        setPosition(0)

        // Clears whatever was drawn before. With null sprites the view stays blank until the live
        // loader supplies a bitmap.
        setImageDrawable(null)
        if (sprites != null) {
            scaleType = ScaleType.MATRIX
            // the current sprite's tile ratio sizes the view
            val currentSprite = sprites[getCurrentSpriteIndex(this.position)]
            updateLayoutParam(currentSprite.tileHeight.toFloat() / currentSprite.tileWidth)
        }
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext
        uiContext.sprites.subscribe { sprites ->
            if (sprites.isNotEmpty() && sprites[0].urls.isNotEmpty()) {
                setSprites(sprites)
            } else {
                setSprites(null)
            }
        }
        uiContext.liveThumbnails.subscribe { liveThumbnails ->
            val liveThumbnail = liveThumbnails.minByOrNull {
                it.sizeHint
            }
            if (liveThumbnail == null) {
                liveThumbnailLoader = null
            } else {
                scaleType = ScaleType.FIT_XY
                liveThumbnailLoader = LiveThumbnailLoader(
                    uiContext,
                    liveThumbnail
                ) { bitmap -> setImageBitmap(bitmap) }
            }
        }
        uiContext.playerState.subscribe { playerState ->
            if (playerState == PrismPlayer.State.LOADING) {
                // Each LOADING state resets the live loader.
                liveThumbnailLoader?.reset()
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        // Without a context, getTimelineList returns an empty list and getCurrentSpriteIndex
        // returns 0.
        this.uiContext = null
    }

    /**
     * Both progress overloads route alike: sprites first, otherwise the live loader gets the bar's
     * width.
     */
    override fun onProgressChanged(seekBar: SeekBar, position: Int, fromUser: Boolean, isInitial: Boolean) {
        if (sprites != null) {
            setPosition(position.toLong())
        } else {
            liveThumbnailLoader?.onProgressChanged(seekBar.width, position, isInitial)
        }
    }

    override fun onProgressChanged(
        drawingSeekBar: DrawingSeekProgressBar,
        position: Int,
        isInitial: Boolean
    ) {
        if (sprites != null) {
            setPosition(position.toLong())
        } else {
            liveThumbnailLoader?.onProgressChanged(drawingSeekBar.width, position, isInitial)
        }
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {

    }

    override fun onStopTrackingSeekBar() {
        // Ending a drag puts the loader's seekInitialPosition back to 0.
        liveThumbnailLoader?.seekInitialPosition = 0
    }
}
