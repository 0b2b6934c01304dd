package com.navercorp.android.selective.livecommerceviewer.ui.common.product

import android.view.View

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerProductInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingExternalProductBannerTypeBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNightMode
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintPercentWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHorizontalBias
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

data class ShoppingLiveViewerExternalProductBannerItem(
    val productInfo: ShoppingLiveViewerProductInfo?,
    override val onClick: ((ShoppingLiveViewerItem<*>) -> Unit)?,
) : ShoppingLiveViewerItem<ViewholderShoppingExternalProductBannerTypeBinding>(
    layoutId = R.layout.viewholder_shopping_external_product_banner_type,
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
        return ViewholderShoppingExternalProductBannerTypeBinding
            .bind(view)
    }

    private fun initDataBinding(binding: ViewholderShoppingExternalProductBannerTypeBinding) {
        // With no product info or display data, nothing is bound, so a recycled holder keeps the
        // previous item's image, texts and layout.
        productInfo?.productItemDisplay?.run {
            binding.ivImage.loadImage(
                url = getResizedProductImageUrl()
            )
            binding.priceText.text = productText
            binding.titleText.text = productDescription

            binding.root.context.run {
                if (isNightMode()) {
                    // In night mode the info block is narrowed to about a third of the width and
                    // pinned to the start edge; otherwise it spans the full width, centered.
                    binding.layoutShoppingProductInfo.setConstraintPercentWidth(0.3241f)
                    binding.layoutShoppingProductInfo.setHorizontalBias(0f)
                } else {
                    binding.layoutShoppingProductInfo.setConstraintPercentWidth(1f)
                    binding.layoutShoppingProductInfo.setHorizontalBias(0.5f)
                }
            }
        }
    }

    /**
     * Image, info block and the whole row share one throttled handler, so rapid taps across them
     * report this item once rather than several times.
     */
    private fun initClicks(binding: ViewholderShoppingExternalProductBannerTypeBinding) {
        clickWithThrottle(
            binding.root,
            binding.ivImage,
            binding.layoutShoppingProductInfo,
        ) {
            // Passes this item itself, so the caller reads productInfo from it; a null onClick
            // makes taps do nothing.
            onClick?.invoke(this)
        }
    }
}
