package com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip

/**
 * Where along its side a tooltip's pointer sits: at the start, the centre or the end of the
 * side it points from (the tooltip view's pointOffset attribute, in this order).
 */
enum class PointOffset {
    START,
    CENTER,
    END
}
