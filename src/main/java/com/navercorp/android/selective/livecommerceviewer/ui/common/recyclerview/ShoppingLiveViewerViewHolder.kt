package com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row of the viewer's lists, holding the view binding its item (ShoppingLiveViewerItem) made.
 */
class ShoppingLiveViewerViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
