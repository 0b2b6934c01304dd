/*
 * Supplies the DiffUtil item callbacks that list adapters use to diff product option, option
 * group, completed option and delivery rows. Each callback decides identity by one key and decides
 * content equality with ==, so equals defines when a row is rebound. None of them gives a change
 * payload, so a content change rebinds the whole row.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionGroupInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo

/**
 * Options are matched by optionName. Two options with the same name count as one identity, and
 * only == tells their contents apart.
 */
internal val diffUtilProductDisplayOption = object : DiffUtil.ItemCallback<ShoppingLiveProductDetailDisplayOptionItemInfo>() {
    override fun areItemsTheSame(oldItem: ShoppingLiveProductDetailDisplayOptionItemInfo, newItem: ShoppingLiveProductDetailDisplayOptionItemInfo): Boolean = oldItem.optionName == newItem.optionName
    override fun areContentsTheSame(oldItem: ShoppingLiveProductDetailDisplayOptionItemInfo, newItem: ShoppingLiveProductDetailDisplayOptionItemInfo): Boolean = oldItem == newItem
}

/**
 * Groups are matched by groupName, so a renamed group is diffed as a removal and an insertion, not
 * as an update.
 */
internal val diffUtilProductDisplayOptionGroup = object : DiffUtil.ItemCallback<ShoppingLiveProductDetailDisplayOptionGroupInfo>() {
    override fun areItemsTheSame(oldItem: ShoppingLiveProductDetailDisplayOptionGroupInfo, newItem: ShoppingLiveProductDetailDisplayOptionGroupInfo): Boolean = oldItem.groupName == newItem.groupName
    override fun areContentsTheSame(oldItem: ShoppingLiveProductDetailDisplayOptionGroupInfo, newItem: ShoppingLiveProductDetailDisplayOptionGroupInfo): Boolean = oldItem == newItem
}

/**
 * Completed options are matched by optionId, so editing other fields of the same id updates that
 * row in place.
 */
internal val diffUtilProductDisplayOptionComplete = object : DiffUtil.ItemCallback<ShoppingLiveProductOptionCompleteInfo>() {
    override fun areItemsTheSame(oldItem: ShoppingLiveProductOptionCompleteInfo, newItem: ShoppingLiveProductOptionCompleteInfo): Boolean = oldItem.optionId == newItem.optionId
    override fun areContentsTheSame(oldItem: ShoppingLiveProductOptionCompleteInfo, newItem: ShoppingLiveProductOptionCompleteInfo): Boolean = oldItem == newItem
}

internal val diffUtilProductDisplayDelivery = object : DiffUtil.ItemCallback<ShoppingLiveViewerProductDetailDeliveryInfo>() {
    // Returns true for every pair, so any old delivery item matches any new one. A change then
    // shows as a content update of the existing row, never as a removal plus an insertion.
    override fun areItemsTheSame(oldItem: ShoppingLiveViewerProductDetailDeliveryInfo, newItem: ShoppingLiveViewerProductDetailDeliveryInfo): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: ShoppingLiveViewerProductDetailDeliveryInfo, newItem: ShoppingLiveViewerProductDetailDeliveryInfo): Boolean {
        // Only equals decides here. When it returns false, the delivery holder's bind runs again
        // with the new item.
        return oldItem == newItem
    }
}
