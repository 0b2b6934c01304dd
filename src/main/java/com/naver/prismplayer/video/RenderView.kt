/*
 * Hosts video render views in a FrameLayout and supplies small function objects that filter, hide,
 * show or size its child views. Two runnables apply a rotation transform to a texture view,
 * reading the current rotationMode when they run. RotatedSurfaceBinder wraps the resulting texture
 * in a SharedSurface and stores it in both surface fields. Turning paused on cancels the animator.
 */
package com.naver.prismplayer.video

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import com.naver.prismplayer.ui.SharedSurface
import kotlin.properties.Delegates

class RenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val animator = ValueAnimator()

    /**
     * Both rotation runnables read this when run() executes, not when they are constructed, so the
     * latest value is the one applied.
     */
    private var rotationMode: Int = 0

    /**
     * Set together with sharedSurface, to the same instance, by RotatedSurfaceBinder.
     */
    private var textureSurface: SharedSurface? = null

    private var sharedSurface: SharedSurface? = null

    // Cancels the running animation as soon as the flag switches on
    var paused: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue && newValue) {
            animator.cancel()
        }
    }

    /** The frame its texture view shows now; null when it renders on a surface view (nothing to read back). */
    fun captureFrame(): Bitmap? =
        (0 until childCount).map { getChildAt(it) }.filterIsInstance<TextureView>().firstOrNull()?.bitmap

    /**
     * True only for ViewKinds.OverlayView instances.
     */
    object ViewFilter : (View) -> Boolean {
        override fun invoke(view: View): Boolean {
            return view is ViewKinds.OverlayView
        }
    }

    /**
     * Children that are not a SurfaceView keep their visibility.
     */
    object SurfaceHider : (View) -> Unit {
        override fun invoke(view: View) {
            if (view is SurfaceView) {
                view.visibility = View.GONE
            }
        }
    }

    object SurfaceShower : (View) -> Unit {
        override fun invoke(view: View) {
            if (view is SurfaceView) {
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This and the next three objects apply the same test, true only for TextureView.
     */
    object TextureViewFilter : (View) -> Boolean {
        override fun invoke(view: View) = view is TextureView
    }

    object TextureViewTest : (View) -> Boolean {
        override fun invoke(view: View) = view is TextureView
    }

    object TextureViewCheck : (View) -> Boolean {
        override fun invoke(view: View) = view is TextureView
    }

    object TextureViewPredicate : (View) -> Boolean {
        override fun invoke(view: View) = view is TextureView
    }

    /**
     * The size is fixed at construction; only SizedVideoView children are updated, width first,
     * then height.
     */
    class VideoSizeApplier(private val width: Int, private val height: Int) : (View) -> Unit {
        override fun invoke(view: View) {
            if (view is SizedVideoView) {
                view.setVideoWidth(width)
                view.setVideoHeight(height)
            }
        }
    }

    private inner class TextureRotator(private val view: View) : Runnable {
        override fun run() {
            // The cast throws ClassCastException if the view is not a TextureView, so only texture
            // views may be passed.
            applyRotationTransform(view as TextureView, rotationMode)
        }
    }

    // Applies the rotation and wraps the resulting texture as a shared surface
    private inner class RotatedSurfaceBinder(private val view: View) : Runnable {
        override fun run() {
            val texture = applyRotationTransform(view as TextureView, rotationMode)
            // A null texture leaves both surface fields holding their previous values.
            if (texture != null) {
                val surface = SharedSurface(texture, false, "RotateTextureView")
                textureSurface = surface
                sharedSurface = surface
            }
        }
    }
}
