/*
 * Lets heterogeneous items share one adapter: the view type is the item's layout resource, so
 * inflation needs no mapping table. Creating and binding a view holder are both handed to items.
 * Items that share a layout must therefore make the same binding type.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * Adapter of the viewer's lists: each item (ShoppingLiveViewerItem) names its layout, which is
 * also its view type, and makes and binds its own view binding.
 */
open class ShoppingLiveViewerListAdapter(
    diffCallback: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>
) : ListAdapter<ShoppingLiveViewerItem<*>, ShoppingLiveViewerViewHolder>(diffCallback) {

    /**
     * The layout id doubles as the view type, so two item kinds with the same layout share
     * recycled holders.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingLiveViewerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // The first item in currentList with this layout builds the binding; first throws when no
        // item in the current list has that layout.
        val item = currentList.first { it.layoutRes == viewType }
        return ShoppingLiveViewerViewHolder(item.delegateOnCreateViewHolder(view, viewType))
    }

    override fun onBindViewHolder(holder: ShoppingLiveViewerViewHolder, position: Int) {
        getItem(position).delegateOnBindViewHolder(holder, position)
    }
}
