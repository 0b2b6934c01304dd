/*
 * Draws a zoom minimap: a box shaped like the video, holding an inner view that marks the part of
 * a zoomed VideoView still on screen. onVideoSizeChanged sizes the box and inner view first, and
 * syncWithVideoView then scales and pivots the inner view from the video's transform. Visibility
 * follows the bound UiContext's controlsLocked and zoomingLocked values.
 */
package com.naver.prismplayer.ui.render

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.utils.DensityHelper
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.UiResources
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.video.VideoView

internal class MiniMapView @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributes, defStyleAttr),
    UiComponent,
    PlayerEventListener,
    ControlEventListener {

    private var uiContext: UiContext? = null

    private var defaultSize = DensityHelper.dpToPx(72, context) // 한변의 길이 (짧은쪽 기준)
    private var innerBackgroundDrawable: Drawable? = ContextCompat.getDrawable(context, UiResources.Drawables.mini_map_inner_background)

    private val innerView = View(context)

    init {
        // Attributes set in XML override the dp default and the drawable; the typed array is
        // recycled once both are read.
        context.obtainStyledAttributes(attributes, UiResources.StyleableAttrs.ZoomMiniMapView).apply {
            defaultSize = getDimensionPixelSize(UiResources.StyleableAttrs.ZoomMiniMapView_defaultSize, defaultSize)
            if (hasValue(UiResources.StyleableAttrs.ZoomMiniMapView_innerBackground)) {
                innerBackgroundDrawable = getDrawable(UiResources.StyleableAttrs.ZoomMiniMapView_innerBackground)
            }
            recycle()
        }

        innerView.background = innerBackgroundDrawable
        addView(innerView)
    }

    override fun setVisibleAnimated(visible: Boolean) {
        // With no UiContext bound this check is skipped and the fade always runs.
        uiContext?.let { ctx ->
            // While controlsLocked is off, leave the minimap as it is
            if (ctx.controlsLocked.value == false) return
        }
        // The minimap is shown while the controls are hidden and vice versa
        fadeVisibility(if (!visible) View.VISIBLE else View.GONE, FADE_DURATION)
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        // Shown only while controls are locked and zooming is not locked.
        uiContext.controlsLocked.subscribe { isZooming ->
            visibility = if (isZooming && !uiContext.zoomingLocked.value) View.VISIBLE else View.GONE
        }
    }

    override fun unbind(uiContext: UiContext) {
        this.uiContext = null
    }

    /**
     * Needs layoutParams already sized by onVideoSizeChanged. The video's pivot maps to the same
     * fraction of the minimap, and scale is the inverse of the video's, capped at 1: a 2x zoom
     * gives a half-size inner view, and zooming out never grows it past the box.
     */
    fun syncWithVideoView(targetVideoView: VideoView) = innerView.run {
        pivotX = (targetVideoView.pivotX / targetVideoView.width) * layoutParams.width
        pivotY = (targetVideoView.pivotY / targetVideoView.height) * layoutParams.height
        scaleX = (1 / targetVideoView.scaleX).coerceAtMost(1f)
        scaleY = (1 / targetVideoView.scaleY).coerceAtMost(1f)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        // For 1920x1080 the ratio is 0.5625, so landscape: height takes defaultSize (say 216 px)
        // and width becomes 216 / 0.5625 = 384.
        val ratio: Float = height / width.toFloat()
        val isLandscape: Boolean = ratio <= 1

        if (isLandscape) {
            layoutParams.height = defaultSize
            layoutParams.width = (layoutParams.height / ratio).toInt()
        } else {
            layoutParams.width = defaultSize
            layoutParams.height = (layoutParams.width * ratio).toInt()
        }

        // The inner view fills the whole box, so scale 1 marks the full frame.
        innerView.layoutParams.height = layoutParams.height
        innerView.layoutParams.width = layoutParams.width
    }

    companion object {
        private const val FADE_DURATION = 250L
    }
}
