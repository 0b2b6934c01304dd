/*
 * A ListAdapter over one group's options, diffed with diffUtilProductDisplayOption. The click
 * action is nullable and is handed to the holder on every bind rather than at creation, so a
 * recycled holder always carries this adapter's action.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDetailOptionItemBinding

/**
 * The options of one group; a tap on an option goes to [optionItemClickAction].
 */
class ShoppingLiveViewerProductOptionAdapter(
    private val optionItemClickAction: ((ShoppingLiveProductDetailDisplayOptionItemInfo) -> Unit)?,
) : ListAdapter<ShoppingLiveProductDetailDisplayOptionItemInfo, ShoppingLiveViewerProductDetailOptionItemViewHolder>(
    diffUtilProductDisplayOption
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingLiveViewerProductDetailOptionItemViewHolder =
        ShoppingLiveViewerProductDetailOptionItemViewHolder(
            LayoutLiveViewerProductDetailOptionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ShoppingLiveViewerProductDetailOptionItemViewHolder, position: Int) {
        holder.bind(getItem(position), optionItemClickAction)
    }
}
