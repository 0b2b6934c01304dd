/*
 * Helpers for RecyclerView that keep view holders on item updates, resolve colors from a holder's
 * context, clear decorations and trigger a load-more callback near the list's end. setLoadMore
 * registers a scroll listener that reads the last visible position from the layout manager. It
 * calls the action when ten or fewer items remain past that position.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.extension

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.max

fun RecyclerView.allowReuseViewHolder() {
    // Returning true lets DefaultItemAnimator run change animations on the existing holder instead
    // of an old/new pair, even when the update has no payload.
    this.itemAnimator = object : DefaultItemAnimator() {
        override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
            return true
        }
    }
}

fun RecyclerView.ViewHolder.getColor(resId: Int) = ContextCompat.getColor(itemView.context, resId)

fun RecyclerView.removeAllItemDecoration() {
    // Removed from the end so the remaining indices stay valid.
    for (i in itemDecorationCount - 1 downTo 0) {
        removeItemDecorationAt(i)
    }
}

fun RecyclerView.setLoadMore(action: () -> Unit) {
    addOnScrollListener(
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Upward scrolls are skipped. A dy of 0 still checks the position.
                if (dy < 0) return

                val lastVisibleItemPosition by lazy {
                    when (val layoutManager = this@setLoadMore.layoutManager) {
                        is StaggeredGridLayoutManager -> {
                            // Each span reports its own last visible position, and only the first
                            // and last spans' values are compared.
                            val lastPositions = IntArray(layoutManager.spanCount).also {
                                layoutManager.findLastVisibleItemPositions(it)
                            }
                            lastPositions.let { max(it[0], it[lastPositions.size - 1]) }
                        }

                        is LinearLayoutManager -> {
                            // GridLayoutManager extends LinearLayoutManager, so grids take this
                            // branch.
                            layoutManager.findLastVisibleItemPosition()
                        }

                        else -> {
                            // Any other layout manager cannot be measured here, so the listener
                            // unregisters itself and reports -1.
                            this@setLoadMore.removeOnScrollListener(this)
                            -1
                        }
                    }
                }

                if (lastVisibleItemPosition == -1) return
                recyclerView.adapter?.let { adapter ->
                    if (adapter.itemCount - lastVisibleItemPosition <= 10) {
                        action()
                    }
                }
            }
        },
    )
}
