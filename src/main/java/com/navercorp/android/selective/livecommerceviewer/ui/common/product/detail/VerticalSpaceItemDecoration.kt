/*
 * Spaces the rows of a vertical RecyclerView by setting only each row's bottom offset, worked out
 * per row from its adapter position.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves [space] pixels under every row but the last.
 */
class VerticalSpaceItemDecoration(
    private val space: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 3 items, positions 0 and 1 get the gap and position 2 gets none; a view with
        // NO_POSITION (being removed) or a null adapter (count 0) gets no offset.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = space
        }
    }
}
