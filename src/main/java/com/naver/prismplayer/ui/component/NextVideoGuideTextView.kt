/*
 * Shows the fixed next-video guide string, sets its top margin by screen orientation and recolors
 * it whenever the next video's highlight flag changes. Margins and base color are read once from
 * XML attributes in init. updateTopMargin applies the margin on bind and again on every
 * configuration change, so a rotation switches to the other value. bind registers a nextVideo
 * subscription whose handle is kept in subscriptions so unbind can cancel it.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.utils.DensityHelper.dpToPx
import com.naver.prismplayer.util.Subscription

/**
 * 다음 비디오 안내 텍스트
 *
 */
open class NextVideoGuideTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), UiComponent {

    /**
     * Both margins default to 14 dp converted to pixels and are replaced only when the matching
     * XML attribute is set.
     */
    private var portraitMarginTop = dpToPx(resources.displayMetrics, 14F)
    private var landscapeMarginTop = dpToPx(resources.displayMetrics, 14F)

    /**
     * Base text color, restored whenever the next video is not highlighted.
     */
    private var guideColor = 0

    private val subscriptions = mutableListOf<Subscription>()

    init {
        // Typed attributes must be recycled once read, hence the recycle call at the end of this
        // block.
        context.obtainStyledAttributes(attrs, R.styleable.NextVideoGuideTextView).run {
            portraitMarginTop =
                getDimensionPixelSize(
                    R.styleable.NextVideoGuideTextView_portraitMarginTop,
                    portraitMarginTop
                )
            landscapeMarginTop =
                getDimensionPixelSize(
                    R.styleable.NextVideoGuideTextView_landscapeMarginTop,
                    landscapeMarginTop
                )
            guideColor = getColor(
                R.styleable.NextVideoGuideTextView_guideColor,
                ContextCompat.getColor(
                    context,
                    R.color.next_video_guide_text
                )
            )
            recycle()
        }

        // defaultSize
        val defaultTextSize = AppCompatTextView(context).textSize
        // A plain text view built with the same context carries the theme's default size. An equal
        // size means no size was given for this view, so 13 sp is applied, while an explicit size
        // is kept.
        if (defaultTextSize == textSize) {
            textSize = 13F
        }
        setTextColor(guideColor)
        text = resources.getString(R.string.next_video_guide)
    }

    private fun updateTopMargin() {
        var lp = layoutParams
        // Landscape picks landscapeMarginTop; portrait and any other orientation fall back to
        // portraitMarginTop.
        val topMargin =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeMarginTop
            } else {
                portraitMarginTop
            }
        // Only these four parent layout types receive the margin; any other params object keeps
        // its current margin.
        when (lp) {
            is LinearLayout.LayoutParams -> {
                lp.topMargin = topMargin
            }
            is RelativeLayout.LayoutParams -> {
                lp.topMargin = topMargin
            }
            is FrameLayout.LayoutParams -> {
                lp.topMargin = topMargin
            }
            is ConstraintLayout.LayoutParams -> {
                lp.topMargin = topMargin
            }
        }
        // Reassigning the params makes the view request a new layout with the changed margin.
        layoutParams = lp
    }

    override fun bind(uiContext: UiContext) {
        updateTopMargin()
        // Each emission picks the highlight color when isHighlighted is true and otherwise
        // guideColor, so a non-highlighted video goes back to the XML or default color.
        subscriptions += uiContext.nextVideo.subscribe { nextVideo ->
            val color = if (nextVideo.isHighlighted) {
                ContextCompat.getColor(
                    context,
                    R.color.next_video_guide_text_highlight
                )
            } else {
                guideColor
            }
            setTextColor(color)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateTopMargin()
    }

    override fun unbind(uiContext: UiContext) {
        // Cancels every subscription made in bind and empties the list so a later bind starts
        // fresh.
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
    }
}
