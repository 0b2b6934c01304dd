package com.naver.prismplayer.video

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Shows a [PrismPlayer]'s video: a [SurfaceView] inside a [renderView], sized to the bound
 * player's video by [scaleMode]; the bound player draws on the view's surface while it exists. (Obfuscated names callers still use: `a(player)` bindPlayer,
 * `b()` unbindPlayer, `l()` onStart, `k()` onStop.)
 */
open class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The view the video is rendered in. */
    val renderView: RenderView = RenderView(context)

    private val surfaceView = SurfaceView(context)

    /** The bound player, or null. */
    var player: PrismPlayer? = null
        private set

    /** [SCALE_FIT] (whole video, letterboxed), [SCALE_FILL] (stretched) or [SCALE_CROP] (fills, cropped). */
    var scaleMode: Int = SCALE_FIT
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }

    /** How far the video goes from fitting (0) to its [scaleMode] (1). */
    var scaleBias: Float = 1f
        set(value) {
            val bias = value.coerceIn(0f, 1f)
            if (field == bias) return
            field = bias
            requestLayout()
        }

    var videoWidth: Int = 0
        private set

    var videoHeight: Int = 0
        private set

    private var pixelRatio: Float = 1f

    private val videoSizeListener = object : EventListener {
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            setVideoSize(width, height, pixelWidthHeightRatio)
        }
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            player?.surface = holder.surface
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            val player = player ?: return
            if (player.surface === holder.surface) player.surface = null
        }
    }

    init {
        surfaceView.holder.addCallback(surfaceCallback)
        renderView.addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(renderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Renders [player]'s video here. */
    fun bindPlayer(player: PrismPlayer) {
        if (this.player === player) return
        unbindPlayer()
        this.player = player
        player.addEventListener(videoSizeListener)
        surfaceView.holder.surface?.takeIf { it.isValid }?.let { player.surface = it }
        setVideoSize(player.videoWidth, player.videoHeight)
    }

    /** Stops rendering the bound player's video. */
    fun unbindPlayer() {
        val player = player ?: return
        player.removeEventListener(videoSizeListener)
        val surface = surfaceView.holder.surface
        if (surface != null && player.surface === surface) player.surface = null
        this.player = null
    }

    /** The host is visible again: rendering resumes. */
    fun onStart() {
        renderView.paused = false
    }

    /** The host is hidden: rendering pauses. */
    fun onStop() {
        renderView.paused = true
    }

    fun setVideoSize(width: Int, height: Int, pixelWidthHeightRatio: Float = 1f) {
        if (videoWidth == width && videoHeight == height && pixelRatio == pixelWidthHeightRatio) return
        videoWidth = width
        videoHeight = height
        pixelRatio = if (pixelWidthHeightRatio > 0f) pixelWidthHeightRatio else 1f
        requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            renderView.layout(0, 0, width, height)
            return
        }
        val videoAspect = videoWidth * pixelRatio / videoHeight
        val viewAspect = width.toFloat() / height
        val fitScale = if (videoAspect > viewAspect) width / videoAspect else height.toFloat()
        val fitWidth = fitScale * videoAspect
        val fitHeight = fitScale
        val (targetWidth, targetHeight) = when (scaleMode) {
            SCALE_FILL -> width.toFloat() to height.toFloat()
            SCALE_CROP -> {
                val cropHeight = max(height.toFloat(), width / videoAspect)
                cropHeight * videoAspect to cropHeight
            }
            else -> fitWidth to fitHeight
        }
        val childWidth = (fitWidth + (targetWidth - fitWidth) * scaleBias).roundToInt()
        val childHeight = (fitHeight + (targetHeight - fitHeight) * scaleBias).roundToInt()
        renderView.measure(
            MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
        )
        val childLeft = (width - childWidth) / 2
        val childTop = (height - childHeight) / 2
        renderView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
    }

    companion object {
        const val SCALE_FIT = 0
        const val SCALE_FILL = 1
        const val SCALE_CROP = 2
    }
}
