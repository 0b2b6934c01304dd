/*
 * Shows the next video's title on one ellipsized line and keeps the text in step with the
 * nextVideo stream while bound. Init reads orientation-specific top margins and the title color
 * from XML. updateTopMargin applies the margin on bind and after each configuration change. The
 * subscription made in bind is stored so unbind can cancel it.
 */
package com.naver.prismplayer.ui.component

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.compareAndSetText
import com.naver.prismplayer.ui.utils.DensityHelper.dpToPx
import com.naver.prismplayer.util.Subscription

/**
 * 다음 비디오 타이틀 텍스트
 *
 */
open class NextVideoTitleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), UiComponent {

    /**
     * Both margins default to 4 dp converted to pixels unless overridden by XML.
     */
    private var portraitMarginTop = dpToPx(resources.displayMetrics, 4F)
    private var landscapeMarginTop = dpToPx(resources.displayMetrics, 4F)

    private val subscriptions = mutableListOf<Subscription>()

    init {
        context.obtainStyledAttributes(attrs, R.styleable.NextVideoTitleTextView).run {
            portraitMarginTop = getDimensionPixelSize(
                R.styleable.NextVideoTitleTextView_portraitMarginTop,
                portraitMarginTop
            )
            landscapeMarginTop = getDimensionPixelSize(
                R.styleable.NextVideoTitleTextView_landscapeMarginTop,
                landscapeMarginTop
            )
            // The title color falls back to white when the attribute is absent.
            setTextColor(getColor(R.styleable.NextVideoTitleTextView_titleColor, Color.WHITE))
            recycle()
        }

        // defaultSize
        val defaultTextSize = AppCompatTextView(context).textSize
        // A size equal to a freshly built text view's means none was given, so 16 sp is applied;
        // an explicit size stays.
        if (defaultTextSize == textSize) {
            textSize = 16F
        }
        // One line with END ellipsis shows the start of a long title followed by an ellipsis.
        maxLines = 1
        ellipsize = TextUtils.TruncateAt.END
    }

    private fun updateTopMargin() {
        var lp = layoutParams
        val topMargin =
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeMarginTop
            } else {
                portraitMarginTop
            }
        // Params of other parent types keep their current margin.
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
        layoutParams = lp
    }

    override fun bind(uiContext: UiContext) {
        updateTopMargin()
        // Each emitted next video passes its title to compareAndSetText.
        subscriptions += uiContext.nextVideo.subscribe { nextVideo ->
            compareAndSetText(nextVideo.title)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        updateTopMargin()
    }

    override fun unbind(uiContext: UiContext) {
        // Cancels all title subscriptions and clears the list for the next bind.
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
    }
}
