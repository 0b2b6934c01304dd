/*
 * Describes on which side of a tooltip its point sits, as four subclasses that each carry a point
 * offset and margin and map that side to a MoveDirection; the hide duration also branches on the
 * subclass.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip

import com.navercorp.android.selective.livecommerceviewer.tools.extension.MoveDirection

sealed class PointPositionInfo {

    /**
     * Base default of LEFT; all four subclasses override it with a fixed value.
     */
    open val moveDirection: MoveDirection = MoveDirection.LEFT

    class Start(
        val pointOffset: PointOffset = PointOffset.CENTER,
        val pointMargin: Int = 0,
    ) : PointPositionInfo() {

        override val moveDirection = MoveDirection.LEFT
    }

    class End(
        val pointOffset: PointOffset = PointOffset.CENTER,
        val pointMargin: Int = 0,
    ) : PointPositionInfo() {

        override val moveDirection: MoveDirection
            get() = MoveDirection.RIGHT
    }

    class Top(
        val pointOffset: PointOffset = PointOffset.CENTER,
        val pointMargin: Int = 0,
    ) : PointPositionInfo() {

        override val moveDirection: MoveDirection
            get() = MoveDirection.TOP
    }

    class Bottom(
        val pointOffset: PointOffset = PointOffset.CENTER,
        val pointMargin: Int = 0,
    ) : PointPositionInfo() {

        override val moveDirection: MoveDirection
            get() = MoveDirection.BOTTOM
    }

    /**
     * Start yields 300 and End, Top and Bottom yield 0, so only a Start point gets a nonzero hide
     * duration.
     */
    fun getProductTipHideDuration(): Long = if (this is Start) 300L else 0L
}
