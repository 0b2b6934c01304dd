/*
 * A ListAdapter of option groups diffed with diffUtilProductDisplayOptionGroup. The title action
 * receives a group order, which the view model's selectOptionGroup ignores when null and refuses
 * while an earlier group has no choice.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionGroupInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDetailGroupOptionBinding

/**
 * The option groups of the product detail, one row each; a tap on a group's title or on one of its
 * options goes to the given actions.
 */
class ShoppingLiveViewerProductOptionGroupAdapter(
    private val optionItemClickAction: (ShoppingLiveProductDetailDisplayOptionItemInfo) -> Unit,
    private val optionGroupTitleClickAction: (Int?) -> Unit,
) : ListAdapter<ShoppingLiveProductDetailDisplayOptionGroupInfo, ShoppingLiveViewerProductDetailOptionGroupViewHolder>(
    diffUtilProductDisplayOptionGroup
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingLiveViewerProductDetailOptionGroupViewHolder =
        ShoppingLiveViewerProductDetailOptionGroupViewHolder(
            LayoutLiveViewerProductDetailGroupOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    /**
     * Both actions are passed on every bind, so holders need none at creation.
     */
    override fun onBindViewHolder(holder: ShoppingLiveViewerProductDetailOptionGroupViewHolder, position: Int) {
        holder.bind(getItem(position), optionItemClickAction, optionGroupTitleClickAction)
    }
}
