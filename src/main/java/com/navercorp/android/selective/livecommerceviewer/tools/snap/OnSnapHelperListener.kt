/*
 * Callback contract for a scroll listener on a snapping RecyclerView. An implementer learns of
 * snap-position changes during movement and, once scrolling ends, of the position it settled on
 * and the direction it came from.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.snap

import androidx.recyclerview.widget.RecyclerView

/**
 * Told by [SnapOnScrollListener] where a snapping list is: the snapped item while it moves, the
 * item it settled on once it stops.
 */
interface OnSnapHelperListener {
    fun onSnapPositionChanged(position: Int)

    fun onNavigationPositionChanged(position: Int, isScrollingUp: Boolean)

    fun onNavigationPositionUnchanged(position: Int)

    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int, navigationPosition: Int)
}
