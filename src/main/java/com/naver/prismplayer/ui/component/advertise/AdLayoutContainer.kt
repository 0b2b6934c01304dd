/*
 * Keeps an ad component placed relative to the player by recomputing its margins whenever the
 * observed player height changes. Binding chains to the parent, then subscribes to the context
 * height; each height received sets a bottom margin from that height and the view's own height,
 * plus fixed 15 dp side margins. The change is applied by reassigning the layout params.
 */
package com.naver.prismplayer.ui.component.advertise

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ui.utils.DensityHelper
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.util.observe

open class AdLayoutContainer @JvmOverloads constructor(context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal) :
    AdComponent(context, attributes, defStyleAttr) {

    /**
     * Lazy, because resources are read only when first needed, after construction.
     */
    private val horizontalMargin by lazy {
        val metrics = resources.displayMetrics
        DensityHelper.dpToPx(metrics = metrics, dp = 15f)
    }

    override fun bind(uiContext: UiContext) {
        super.bind(uiContext)
        uiContext.height.observe {
            val params = layoutParams
            // Half the container height less half this view's height, e.g. a height of 800 px with
            // a view 100 px tall gives 400 − 50 = 350.
            val bottomMargin = it / 2 - layoutParams.height / 2

            // Only these four parent layout param types get new margins; any other type is put
            // back unchanged.
            when (params) {
                is LinearLayout.LayoutParams -> {
                    params.bottomMargin = bottomMargin
                    params.leftMargin = horizontalMargin
                    params.rightMargin = horizontalMargin
                }
                is RelativeLayout.LayoutParams -> {
                    params.bottomMargin = bottomMargin
                    params.leftMargin = horizontalMargin
                    params.rightMargin = horizontalMargin
                }
                is FrameLayout.LayoutParams -> {
                    params.bottomMargin = bottomMargin
                    params.leftMargin = horizontalMargin
                    params.rightMargin = horizontalMargin
                }
                is ConstraintLayout.LayoutParams -> {
                    params.bottomMargin = bottomMargin
                    params.leftMargin = horizontalMargin
                    params.rightMargin = horizontalMargin
                }
            }
            // Setting the params again makes the view apply the new margins.
            layoutParams = params
        }
    }


}
