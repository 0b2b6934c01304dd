/*
 * A recycler list item that shows an external-product banner. onCreateViewHolder attaches the
 * generated binding to the already inflated view. onBindViewHolder fills the image and two text
 * lines from the product's display data, sizes the banner for the current orientation, and then
 * wires throttled clicks that pass this item to onClick.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product

import android.view.View

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerProductInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingExternalProductBannerTypeBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isLandscape
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintPercentWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHorizontalBias
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

data class ShoppingLiveViewerExternalProductBannerItem(
    val productInfo: ShoppingLiveViewerProductInfo?,
    override val onClick: ((ShoppingLiveViewerItem<*>) -> Unit)?,
) : ShoppingLiveViewerItem<ViewholderShoppingExternalProductBannerTypeBinding>(
    layoutRes = R.layout.viewholder_shopping_external_product_banner_type,
    onClick = onClick
) {
    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingExternalProductBannerTypeBinding,
        position: Int
    ) {
        initDataBinding(binding)
        initClicks(binding)
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingExternalProductBannerTypeBinding {
        // This attaches to the view the list already inflated from layoutRes, rather than
        // inflating a new one.
        return ViewholderShoppingExternalProductBannerTypeBinding
            .bind(view)
    }

    private fun initDataBinding(binding: ViewholderShoppingExternalProductBannerTypeBinding) {
        // When productInfo or its display data is null, this whole block is skipped. No image,
        // text or width and bias change is applied in that case.
        productInfo?.productItemDisplay?.run {
            binding.firstImageView.loadImage(
                url = getResizedProductImageUrl()
            )
            binding.firstTextView.text = getProductText()
            binding.secondTextView.text = getProductDescription()

            // Orientation is read from the root view's context on every bind, so a rebind after
            // rotation picks up the new width and bias.
            binding.root.context.run {
                if (isLandscape()) {
                    // In landscape the info block is narrowed to about a third of the width and
                    // pinned to the start edge; otherwise it spans the full width, centered.
                    binding.bannerLayout.setConstraintPercentWidth(0.3241f)
                    binding.bannerLayout.setHorizontalBias(0f)
                } else {
                    binding.bannerLayout.setConstraintPercentWidth(1f)
                    binding.bannerLayout.setHorizontalBias(0.5f)
                }
            }
        }
    }

    private fun initClicks(binding: ViewholderShoppingExternalProductBannerTypeBinding) {
        // One handler serves the root, the image and the banner layout, so a tap on any of them is
        // throttled the same way. Clicks are wired even when productInfo is null.
        clickWithThrottle(
            binding.root,
            binding.firstImageView,
            binding.bannerLayout,
        ) {
            // The item itself is passed, so the receiver can read its productInfo. If onClick is
            // null, the tap does nothing.
            onClick?.invoke(this)
        }
    }
}
