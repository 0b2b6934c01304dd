/*
 * Turns RecyclerView scroll events into position callbacks for a snapping list. Both paths ask the
 * SnapHelper for its snap view and read that view's adapter position. While moving, each change of
 * that position is reported at once; once scrolling goes idle, it is compared with the last
 * settled position and reported either as changed, with a direction, or as unchanged.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.snap

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

class SnapOnScrollListener(
    private val snapHelper: SnapHelper,
    private var onSnapHelperListener: OnSnapHelperListener? = null
) : RecyclerView.OnScrollListener() {

    private var navigationPosition: Int = 0
    private var snapPosition: Int = 0


    /**
     * Returns 0 when no layout manager is attached or no snap view is found, for example with an
     * empty list.
     */
    private fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return 0
        val snapView = snapHelper.findSnapView(layoutManager) ?: return 0
        return layoutManager.getPosition(snapView)
    }

    private fun notifySnapPositionChange(recyclerView: RecyclerView) {
        val currentPosition = getSnapPosition(recyclerView)
        if (snapPosition != currentPosition) {
            onSnapHelperListener?.onSnapPositionChanged(currentPosition)
            snapPosition = currentPosition
        }
    }

    private fun notifyNavigationPositionChange(recyclerView: RecyclerView) {
        val currentPosition = getSnapPosition(recyclerView)
        // This is read before the stored value is updated: moving from 3 to 2 gives true, and from
        // 2 to 3 gives false.
        val isScrollingUp = navigationPosition > currentPosition

        if (navigationPosition != currentPosition) {
            onSnapHelperListener?.onNavigationPositionChanged(currentPosition, isScrollingUp)
            navigationPosition = currentPosition
        } else {
            onSnapHelperListener?.onNavigationPositionUnchanged(currentPosition)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                /**
                 * 멈춘 후에 위치 전환이 이뤄진다.
                 */
                notifyNavigationPositionChange(recyclerView)
            }
            else -> {
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        onSnapHelperListener?.onScrolled(recyclerView, dx, dy, navigationPosition)

        /**
         * 움직이는 중에 위치전환을 바로 알려준다.
         */
        notifySnapPositionChange(recyclerView)
    }

}
