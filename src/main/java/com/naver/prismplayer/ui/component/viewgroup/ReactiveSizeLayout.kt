/*
 * Frame layout that scales its children down when it is smaller than their natural size. onMeasure
 * first measures the layout, then measures each visible child with no limit to learn the size it
 * wants. From these it derives one scale for both axes, measures again with the real specs and
 * applies the scale to every child from its top-left corner.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.min

/**
 * A layout whose content follows its size: when the layout is narrower or lower than what its
 * children ask for (a small pop-up window), the children are scaled down to fit, and back to their
 * own size when there is room.
 */
open class ReactiveSizeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The scale the children are drawn at (1 when they fit). */
    var contentScale: Float = 1f
        private set

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var wanted = 0
        var wantedHeight = 0
        // Children measured with no limit report the size they want, free of this layout's bounds.
        val unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            child.measure(unspecified, unspecified)
            wanted = maxOf(wanted, child.measuredWidth)
            wantedHeight = maxOf(wantedHeight, child.measuredHeight)
        }
        val width = measuredWidth - paddingLeft - paddingRight
        val height = measuredHeight - paddingTop - paddingBottom
        var scale = 1f
        // Example: children want 400 by 200 and the room is 300 by 120; the width gives 0.75, the
        // height gives 0.6, and the smaller value, 0.6, keeps the aspect ratio. No room at all, or
        // room to spare, leaves the scale at 1.
        if (wanted > 0 && width in 1 until wanted) scale = min(scale, width.toFloat() / wanted)
        if (wantedHeight > 0 && height in 1 until wantedHeight) scale = min(scale, height.toFloat() / wantedHeight)
        contentScale = scale
        // Measures again with the real specs, because the unlimited pass overwrote the children's
        // measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // With the pivot at the top-left, a scaled child stays anchored at its layout
            // position.
            child.pivotX = 0f
            child.pivotY = 0f
            child.scaleX = scale
            child.scaleY = scale
        }
    }
}
