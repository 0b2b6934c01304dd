/*
 * Binds one PrismPlayer at a time to a SurfaceView and sizes that view to the player's video. The
 * surface goes to the player on bind or surfaceCreated, and is taken back on unbind or
 * surfaceDestroyed only while the player still holds it. Size reports feed setVideoSize, which
 * requests a layout. onLayout then sizes renderView by targetSize (scaleMode blended by scaleBias)
 * or, while scaling, by scalingWidth x scalingHeight. updateScaling animates between the two by
 * driving the scaling sizes from a ValueAnimator.
 */
package com.naver.prismplayer.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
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

    /**
     * Created once and never replaced; its holder callbacks hand its surface to the bound player.
     */
    private val surfaceView = SurfaceView(context)

    /** The bound player, or null. */
    var player: PrismPlayer? = null
        /**
         * Changed only by bindPlayer and unbindPlayer.
         */
        private set

    /** [SCALE_FIT] (whole video, letterboxed), [SCALE_FILL] (stretched) or [SCALE_CROP] (fills, cropped). */
    var scaleMode: Int = SCALE_FIT
        set(value) {
            // An equal value skips the relayout; a change only requests a layout, and onLayout
            // applies it.
            if (field == value) return
            field = value
            requestLayout()
        }

    /** How far the video goes from fitting (0) to its [scaleMode] (1). */
    var scaleBias: Float = 1f
        set(value) {
            // Values outside 0..1 are clamped, so 1.5 is stored as 1.
            val bias = value.coerceIn(0f, 1f)
            if (field == bias) return
            field = bias
            requestLayout()
        }

    /** Where the video sits in the view when it does not fill it ([Gravity] flags). */
    var renderViewGravity: Int = Gravity.CENTER
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }

    /** The rotation the video is drawn with, in degrees. */
    var rotationDegree: Int = 0
        set(value) {
            field = value
            // The render view turns about its center without a new layout, so a 90-degree turn
            // keeps its unrotated size.
            renderView.rotation = value.toFloat()
        }

    /**
     * Reused on every layout: the container rect, and the child rect that Gravity.apply fills in.
     */
    private val renderBounds = Rect()
    private val renderFrame = Rect()

    /**
     * 0 means the size is unknown, and targetSize then returns null.
     */
    var videoWidth: Int = 0
        private set

    var videoHeight: Int = 0
        private set

    /**
     * The width over height of one video pixel; it widens or narrows the display aspect in
     * targetSize.
     */
    private var pixelRatio: Float = 1f

    /** While scaling, the video is drawn at [currentWidth] x [currentHeight] instead of by [scaleMode]. */
    private var scaling = false
    private var scalingWidth = 0
    private var scalingHeight = 0
    private var scaleAnimateDurationMs = DEFAULT_SCALE_ANIMATE_DURATION_MS
    /**
     * The running resize animation, if any; setScaling and updateScaling cancel it before they
     * start anything new.
     */
    private var scaleAnimator: ValueAnimator? = null

    /** The width the video is drawn at now; while [isScaling], the width to draw it at. */
    var currentWidth: Int
        get() = if (scaling) scalingWidth else renderView.width
        set(value) {
            // The value is only stored and takes effect at the next layout while scaling; call
            // updateScaling(false) after setting both sizes.
            scalingWidth = value
        }

    /** The height the video is drawn at now; while [isScaling], the height to draw it at. */
    var currentHeight: Int
        get() = if (scaling) scalingHeight else renderView.height
        set(value) {
            scalingHeight = value
        }

    private val videoSizeListener = object : EventListener {
        override fun onVideoSizeChanged(
            width: Int,
            height: Int,
            unappliedRotationDegrees: Int,
            pixelWidthHeightRatio: Float
        ) {
            // Each size report goes to setVideoSize together with its pixel aspect.
            setVideoSize(width, height, pixelWidthHeightRatio)
        }
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            // A player bound before the surface existed gets it here.
            player?.surface = holder.surface
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            val player = player ?: return
            // The surface is cleared only if the player still draws here; a surface another view
            // has given the player is kept.
            if (player.surface === holder.surface) player.surface = null
        }
    }

    init {
        // The SurfaceView fills renderView, which onLayout sizes and places, so the surface
        // follows the video's size.
        surfaceView.holder.addCallback(surfaceCallback)
        renderView.addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(renderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Renders [player]'s video here. */
    fun bindPlayer(player: PrismPlayer) {
        // Binding the same player again does nothing; a different player is bound only after the
        // old one is unbound, so one player at a time owns this surface.
        if (this.player === player) return
        unbindPlayer()
        this.player = player
        player.addEventListener(videoSizeListener)
        // The surface is attached now only if it already exists and is valid; otherwise
        // surfaceCreated attaches it later.
        surfaceView.holder.surface?.takeIf { it.isValid }?.let { player.surface = it }
        // The size the player already knows is used; 0 x 0 before the first frame leaves
        // renderView filling the view.
        setVideoSize(player.videoWidth, player.videoHeight)
    }

    /** Stops rendering the bound player's video. */
    fun unbindPlayer() {
        val player = player ?: return
        // The listener is removed first, so no late size report reaches this view; the surface is
        // taken back only if it is this view's.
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
        // Only renderView's paused flag changes; the player and the surface stay bound.
        renderView.paused = true
    }

    fun setVideoSize(width: Int, height: Int, pixelWidthHeightRatio: Float = 1f) {
        // The same size and ratio skip the relayout.
        if (videoWidth == width && videoHeight == height && pixelRatio == pixelWidthHeightRatio) return
        videoWidth = width
        videoHeight = height
        // A zero or negative ratio counts as square pixels.
        pixelRatio = if (pixelWidthHeightRatio > 0f) pixelWidthHeightRatio else 1f
        requestLayout()
    }

    fun isScaling(): Boolean = scaling

    /**
     * Starts ([scaling] true) or ends drawing the video at a size set through [currentWidth] and
     * [currentHeight] (a pinch in progress), from the size it is drawn at now.
     */
    fun setScaling(scaling: Boolean) {
        // Only the start of a pinch captures the shown size and stops a running animation. Later
        // true calls keep the sizes set through currentWidth and currentHeight.
        if (scaling && !this.scaling) {
            scaleAnimator?.cancel()
            scalingWidth = renderView.width
            scalingHeight = renderView.height
        }
        // Ending a pinch does not lay out again; the next updateScaling or layout goes back to
        // scaleMode.
        this.scaling = scaling
    }

    /** How long [updateScaling] takes to bring the video to its size; 0 snaps it there. */
    fun setScaleAnimateDurationMs(durationMs: Long) {
        // Negative values act like 0, because updateScaling animates only above 0.
        scaleAnimateDurationMs = durationMs
    }

    /**
     * Lays the video out again: while scaling at [currentWidth] x [currentHeight], else by
     * [scaleMode]; [animate] moves it there from the size it is drawn at now.
     */
    fun updateScaling(animate: Boolean) {
        // Cancelling runs onAnimationEnd, which clears scaling, so a running animation stops
        // before the new target is computed.
        scaleAnimator?.cancel()
        // During a pinch there is no target; the layout uses the pinch size instead.
        val target = if (scaling) null else targetSize(width, height)
        // The view snaps when animation is off, the duration is not positive, there is no target,
        // or renderView has not been laid out yet.
        if (!animate || target == null || scaleAnimateDurationMs <= 0 || renderView.width <= 0) {
            requestLayout()
            return
        }
        val fromWidth = renderView.width
        val fromHeight = renderView.height
        // Setting scaling makes onLayout draw each frame at the interpolated size.
        scaling = true
        scaleAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(scaleAnimateDurationMs).apply {
            addUpdateListener {
                val fraction = it.animatedValue as Float
                scalingWidth = (fromWidth + (target.first - fromWidth) * fraction).roundToInt()
                // From 1080 x 608 to 3413 x 1920, fraction 0.5 gives 2247 x 1264.
                scalingHeight = (fromHeight + (target.second - fromHeight) * fraction).roundToInt()
                requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // This also runs on cancel. Clearing scaling hands the layout back to
                    // targetSize, which gives the animated target as long as the view's size has
                    // not changed.
                    scaling = false
                    scaleAnimator = null
                    requestLayout()
                }
            })
            start()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        // A pinch or animation size takes precedence over scaleMode.
        if (scaling) {
            layoutRenderView(width, height, scalingWidth, scalingHeight)
            return
        }
        val (childWidth, childHeight) = targetSize(width, height) ?: run {
            // With no known video size, renderView fills this view.
            renderView.layout(0, 0, width, height)
            return
        }
        layoutRenderView(width, height, childWidth, childHeight)
    }

    /** The size the video is drawn at by [scaleMode] in a view of [width] x [height]; null while the video's size is unknown. */
    private fun targetSize(width: Int, height: Int): Pair<Int, Int>? {
        // Zero sizes, before the first frame or the first layout, give null.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return null
        }
        // 1920 x 1080 at ratio 1 gives 1.778, and 1440 x 1080 at ratio 1.333 gives the same.
        val videoAspect = videoWidth * pixelRatio / videoHeight
        val viewAspect = width.toFloat() / height
        // fitScale is the fitted height. A video wider than the view is limited by the width, so
        // 1920x1080 in 1080x1920 gives 1080 / 1.778 = 607.5; otherwise it is the full height.
        val fitScale = if (videoAspect > viewAspect) width / videoAspect else height.toFloat()
        val fitWidth = fitScale * videoAspect
        val fitHeight = fitScale
        val (targetWidth, targetHeight) = when (scaleMode) {
            SCALE_FILL -> width.toFloat() to height.toFloat()
            SCALE_CROP -> {
                val cropHeight = max(height.toFloat(), width / videoAspect)
                // Crop takes the larger of the full height and the height for full width, so the
                // video covers the view: 1920x1080 in 1080x1920 becomes 3413 x 1920.
                cropHeight * videoAspect to cropHeight
            }
            else -> fitWidth to fitHeight
        }
        val childWidth = (fitWidth + (targetWidth - fitWidth) * scaleBias).roundToInt()
        // scaleBias blends fit toward the mode's size: at 0.5, fit 1080 x 607.5 and crop 3413 x
        // 1920 give 2247 x 1264; at 0, every mode fits.
        val childHeight = (fitHeight + (targetHeight - fitHeight) * scaleBias).roundToInt()
        return childWidth to childHeight
    }

    private fun layoutRenderView(width: Int, height: Int, childWidth: Int, childHeight: Int) {
        // The render view is measured EXACTLY at the chosen size even when that is larger than
        // this view, so it can extend past this view's bounds.
        renderView.measure(
            MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
        )
        renderBounds.set(0, 0, width, height)
        // Gravity places even an oversized child: 3413 wide, centered in 1080, gives left -1166
        // and right 2247.
        Gravity.apply(renderViewGravity, childWidth, childHeight, renderBounds, renderFrame)
        renderView.layout(renderFrame.left, renderFrame.top, renderFrame.right, renderFrame.bottom)
    }

    companion object {
        /**
         * Any other scaleMode value is laid out like SCALE_FIT.
         */
        const val SCALE_FIT = 0
        const val SCALE_FILL = 1
        const val SCALE_CROP = 2
        private const val DEFAULT_SCALE_ANIMATE_DURATION_MS = 200L
    }
}
