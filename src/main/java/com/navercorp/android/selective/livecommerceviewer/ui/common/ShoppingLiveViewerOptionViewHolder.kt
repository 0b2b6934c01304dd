/*
 * Lets one adapter hold title rows and option rows under a single holder type: each subclass binds
 * itself from the whole item list and an index, so a row that needs no item can ignore both.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a more sheet's option list; binds the option at [position] of the list it is given.
 */
abstract class ShoppingLiveViewerOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bindViewHolder(
        holder: ShoppingLiveViewerOptionViewHolder,
        position: Int,
        items: List<ShoppingLiveViewerOptionItem>
    )
}
