/*
 * Turns pinch gestures into switching the enclosing VideoView between two scale modes. On the
 * first usable scale event it records the video's current size and two reference ratios, and that
 * recorded size also marks a gesture as in progress. Each later event picks the ratio the
 * cumulative factor is closer to, resizes the video live when smooth zoom is allowed, and vibrates
 * when the pick changes. onScaleEnd commits the pick to the UiContext, while unbind or a player
 * state that forbids zooming cancels the gesture and keeps the current mode.
 */
package com.naver.prismplayer.ui.render

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import android.util.AttributeSet
import android.view.ScaleGestureDetector
import android.widget.FrameLayout
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.hasVideo
import com.naver.prismplayer.ui.geometry.vibrateOneShot
import com.naver.prismplayer.ui.listeners.GestureHandler
import com.naver.prismplayer.util.observe
import com.naver.prismplayer.utils.findViewByTypeToBubbleUp
import com.naver.prismplayer.video.VideoView
import kotlin.math.abs

@Suppress("LeakingThis")
open class PinchZoomFrameLayout @JvmOverloads constructor(
        context: Context,
        attributes: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr), UiComponent, GestureHandler.GestureListener {
    /**
     * Zero or less disables the vibration feedback entirely.
     */
    protected open val vibrateDuration: Long = 0
    protected var uiContext: UiContext? = null
        private set

    protected var videoView: VideoView? = null
        private set
    /**
     * Layout-to-video ratio along the video's longer side; zoomFactor is the same ratio along the
     * shorter side.
     */
    private var fitFactor: Float = 0f
    private var zoomFactor: Float = 0f

    /**
     * Zooming needs a VideoView and a player that is not playing an ad and has video. The lock,
     * popup and minimized values must each be non-null and false, so a null value also blocks
     * zooming.
     */
    protected open val canPinchZoom
        get() = videoView != null && (uiContext?.takeIf { uiContext ->
            uiContext.player.let {
                it != null && !it.isPlayingAd
            } && uiContext.isLocked.let {
                it != null && !it.value
            } && uiContext.player.let { d->
                d !=null && d.hasVideo()
            } && uiContext.isPopupMode.let {
                it != null && !it.value
            } && uiContext.isMinimized.let {
                it != null && !it.value
            }
        } != null)

    /**
     * Live resizing during the gesture is allowed on API 23+, or on older versions when the
     * UiContext flag is true.
     */
    protected open val canSmoothPinchZoom
        get() = canPinchZoom && (uiContext?.isSmoothPinchZoomEnabled?.value == true
                || Build.VERSION.SDK_INT >= 23)

    private var baseVideoWidth = -1
    private var baseVideoHeight = -1
    /**
     * Resolved on first vibration; from API 31 the default vibrator comes from VibratorManager,
     * and it may be null.
     */
    private val vibrator by lazy {
        if (Build.VERSION.SDK_INT < 31) context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator else
            context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
                    .let { it as? VibratorManager }?.defaultVibrator
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        videoView = findViewByTypeToBubbleUp(VideoView::class.java)
        // Cancels a gesture already under way if a player state change makes zooming no longer
        // allowed.
        uiContext.playerState.observe {
            if (!canPinchZoom) {
                endPinchZoom()
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        endPinchZoom()
        this.uiContext = null
        this.videoView = null
    }

    override fun onScale(detector: ScaleGestureDetector, cumulativeScaleFactor: Float) {
        if (!canPinchZoom) return
        val videoView = videoView ?: return
        val uiContext = uiContext ?: return
        // Only the first event of a gesture captures the base size; if the video has no positive
        // size yet, the event is skipped and the next one retries.
        if (!hasBaseVideoSize()) {
            val baseVideoWidth = videoView.currentWidth.takeIf {
                it > 0
            } ?: return
            val baseVideoHeight = videoView.currentHeight.takeIf {
                it > 0
            } ?: return
            this.baseVideoWidth = baseVideoWidth
            this.baseVideoHeight = baseVideoHeight
            val currentWidth = width
            val currentHeight = height
            // Example: a 1600x900 video in an 800x800 layout gives fitFactor 0.5 and zoomFactor
            // about 0.889.
            if (baseVideoWidth > baseVideoHeight) {
                fitFactor = currentWidth.toFloat() / baseVideoWidth.toFloat()
                zoomFactor = currentHeight.toFloat() / baseVideoHeight.toFloat()
            } else {
                fitFactor = currentHeight.toFloat() / baseVideoHeight.toFloat()
                zoomFactor = currentWidth.toFloat() / baseVideoWidth.toFloat()
            }
            // Only a false value is flipped; a null value is left as is.
            if (uiContext.isPinchZooming.value == false) {
                uiContext.isPinchZooming.value = true
            }
            // Seeds the last mode with the current one, so the first vibration fires only when the
            // resolved mode differs from it.
            captureExpectedScaleMode()
        }
        val scaleMode = resolveScaleMode(cumulativeScaleFactor)
        applySmoothZoom(cumulativeScaleFactor, uiContext.scaleMode.value, scaleMode)
        vibrateOnScaleChange(scaleMode)
    }

    override fun onScaleEnd(detector: ScaleGestureDetector, cumulativeScaleFactor: Float) {
        if (!canPinchZoom) {
            endPinchZoom()
            return
        }
        // Without a captured base size no gesture started, so there is nothing to commit.
        if (!hasBaseVideoSize()) return
        val uiContext = uiContext ?: return
        val scaleMode = resolveScaleMode(cumulativeScaleFactor)
        onZoomEnd(uiContext.scaleMode.value, scaleMode)
        vibrateOnScaleChange(scaleMode)
        uiContext.isPinchZooming.value = false
        baseVideoWidth = -1
        baseVideoHeight = -1
    }

    /**
     * Commits the target mode and leaves the scaling state. The change animates only when smooth
     * zoom is allowed and the gesture was not canceled; the animation duration is forced to zero
     * when the UiContext disables scale animation.
     */
    protected open fun onZoomEnd(scaleMode: Int, targetScaleMode: Int, canceled: Boolean = false) {
        val uiContext = this.uiContext ?: return
        val videoView = this.videoView ?: return
        if (!uiContext.isScaleAnimationEnabled) videoView.setScaleAnimateDurationMs(0)
        uiContext.scaleMode.value = targetScaleMode
        videoView.setScaling(false)
        videoView.updateScaling(canSmoothPinchZoom && !canceled)
    }

    protected open fun applySmoothZoom(factor: Float, scaleMode: Int, expectedScaleMode: Int) {
        val videoView = videoView ?: return
        if (canSmoothPinchZoom) {
            if (!videoView.isScaling()) videoView.setScaling(true)
            // The cumulative factor scales the captured base size: 1600x900 at 0.6 becomes
            // 960x540.
            videoView.currentWidth = (baseVideoWidth * factor).toInt()
            videoView.currentHeight = (baseVideoHeight * factor).toInt()
            videoView.updateScaling(false)
        }
    }

    protected fun hasBaseVideoSize(): Boolean {
        return baseVideoWidth > 0 && baseVideoHeight > 0
    }

    private var lastExpectedScaleMode = -1

    protected open fun captureExpectedScaleMode() {
        // Falls back to -1 when unbound or when no mode is set.
        lastExpectedScaleMode = uiContext?.scaleMode?.value ?: -1
    }

    private fun endPinchZoom() {
        if (!hasBaseVideoSize()) return
        val uiContext = uiContext ?: return
        // Passing the current mode as the target ends scaling without changing the mode.
        onZoomEnd(uiContext.scaleMode.value, uiContext.scaleMode.value, true)
        uiContext.isPinchZooming.value = false
        baseVideoWidth = -1
        baseVideoHeight = -1
    }


    // Picks the scale mode whose factor is closest to the current zoom factor.
    private fun resolveScaleMode(factor: Float): Int {
        // Equal ratios mean the video already matches the layout's shape, so the current mode is
        // kept, or 0 if unset. With 0.5 and 0.889, a factor of 0.6 is 0.1 from fit and about 0.289
        // from zoom, so it resolves to 0.
        return if (fitFactor == zoomFactor) {
            uiContext?.scaleMode?.value ?: 0
        } else {
            if ((abs(fitFactor - factor) < abs(zoomFactor - factor))) {
                0
            } else {
                2
            }
        }
    }

    private fun vibrateOnScaleChange(scaleMode: Int) {
        if (vibrateDuration <= 0) {
            return
        }
        // Repeated events that resolve to the same mode do not vibrate again.
        if (lastExpectedScaleMode == scaleMode) {
            return
        }
        lastExpectedScaleMode = scaleMode
        this.vibrator?.let { vibrator ->
            vibrator.vibrateOneShot(vibrateDuration)
        }
    }
}
