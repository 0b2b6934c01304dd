/*
 * Sizes the video area from the render view's height: a view shorter than the screen height minus
 * twice the vertical offset gets exactly its own height, and a taller one makes the layout fill
 * its parent. In that fill-parent case the layout pads its top and bottom by the offset while the
 * overlay is visible. bind subscribes to render view size events and picks the offset for the
 * current orientation. Configuration changes pick the offset again and re-run the sizing with the
 * last size seen. Overlay visibility callbacks add or clear the padding.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.utils.DensityHelper

open class VideoAreaLayout @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr),
        UiComponent,
        ControlEventListener,
        PlayerEventListener {

    /**
     * Pixel values read from the layout's dimension attributes, defaulting to 0; only
     * applyOrientation turns them into verticalOffset.
     */
    var portraitVerticalOffset = 0
    var landscapeVerticalOffset = 0

    private var verticalOffset = 0
    /**
     * Height limit for the fitted mode. It starts as the full screen height and after
     * setVerticalOffset it is the screen height minus 2 * verticalOffset.
     */
    private var maxAreaHeight = 0
    private var currentRenderViewSize: Pair<Int, Int>? = null
    private var uiContext: UiContext? = null

    init {
        maxAreaHeight = DensityHelper.getScreenSize(context).y
        val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.VideoAreaLayout
        )

        portraitVerticalOffset = typedArray.getDimension(
                R.styleable.VideoAreaLayout_portraitVerticalOffset,
                0F
        ).toInt()
        landscapeVerticalOffset = typedArray.getDimension(
                R.styleable.VideoAreaLayout_landscapeVerticalOffset,
                0F
        ).toInt()

        typedArray.recycle()
    }

    // Fits the height to the render view, or fills the parent with offset padding when it would not fit.
    private fun updateLayoutForSize(size: Pair<Int, Int>) {
        // The size pair is read as (width, height), and only the height is used.
        post {
            // Strictly less than: a render view exactly as tall as the limit takes the fill-parent
            // branch.
            if (size.second < maxAreaHeight) {
                // Padding is cleared here only when both edges are non-zero.
                if (paddingBottom != 0 && paddingTop != 0) {
                    setPadding(0, 0, 0, 0)
                }
                layoutParams.height = size.second
            } else {
                // Padding is only rewritten when neither edge already equals the offset, so
                // repeated size events do not reset padding that onOverlayVisibilityChanged has applied.
                if (paddingBottom != verticalOffset && paddingTop != verticalOffset) {
                    uiContext?.apply {
                        if (isOverlayVisible.value) {
                            setPadding(0, verticalOffset, 0, verticalOffset)
                        } else {
                            setPadding(0, 0, 0, 0)
                        }
                    } ?: setPadding(0, 0, 0, 0)
                }

                layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            requestLayout()
        }
    }

    private fun applyOrientation(orientation: Int) {
        setVerticalOffset(
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) landscapeVerticalOffset else portraitVerticalOffset
        )
    }

    private fun setVerticalOffset(value: Int) {
        verticalOffset = value
        // Example: screen height 2000 px with offset 100 gives 1800, so an 1800-px render view
        // fills the parent.
        maxAreaHeight = DensityHelper.getScreenSize(context).y - (verticalOffset * 2)
    }

    override fun onOverlayVisibilityChanged(visible: Boolean) {
        when (visible) {
            true -> {
                // Padding applies only in fill-parent mode with a positive offset; a fitted layout
                // never gets padding here.
                if (verticalOffset > 0 && layoutParams.height == LayoutParams.MATCH_PARENT) {
                    setPadding(0, verticalOffset, 0, verticalOffset)
                }
            }
            false -> setPadding(0, 0, 0, 0)
        }
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        // Only a change in height triggers a relayout; width-only changes are ignored.
        uiContext.renderViewSize.subscribe { size ->
            if (currentRenderViewSize == null || currentRenderViewSize?.second != size.second) {
                currentRenderViewSize = size
                updateLayoutForSize(size)
            }
        }
        applyOrientation(resources.configuration.orientation)
    }

    override fun unbind(uiContext: UiContext) {
        // Cleared so that after rebinding, the first size event always relayouts.
        this.currentRenderViewSize = null
        this.uiContext = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration is treated as portrait.
        applyOrientation(newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        // maxAreaHeight may have just changed, so the last size is sized again against the new
        // limit.
        currentRenderViewSize?.let { updateLayoutForSize(it) }
    }
}
