/*
 * A ListAdapter diffed with diffUtilProductDisplayDelivery. The view model publishes a one-item
 * list, so this adapter shows a single row. Every holder gets the same pay-type callback when it
 * is created.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDeliveryBinding

/**
 * The delivery row of the product detail; a prepaid/collect choice in its fee box goes to
 * [onUpdateDeliveryFeePayType] (true for prepaid).
 */
internal class ShoppingLiveViewerProductDeliveryAdapter(
    private val onUpdateDeliveryFeePayType: (Boolean) -> Unit,
) : ListAdapter<ShoppingLiveViewerProductDetailDeliveryInfo, ShoppingLiveViewerProductDetailDeliveryViewHolder>(
    diffUtilProductDisplayDelivery
) {

    /**
     * The parent supplies layout params, but the view is not attached here; RecyclerView attaches
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingLiveViewerProductDetailDeliveryViewHolder =
        ShoppingLiveViewerProductDetailDeliveryViewHolder(
            LayoutLiveViewerProductDeliveryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onUpdateDeliveryFeePayType
        )

    override fun onBindViewHolder(holder: ShoppingLiveViewerProductDetailDeliveryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
