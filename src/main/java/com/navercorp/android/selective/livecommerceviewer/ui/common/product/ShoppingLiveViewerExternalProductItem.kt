/*
 * Binds one external product entry into a recycler row. Creating the holder wraps the inflated
 * view in its generated binding. Each bind fills the image and texts, sizes the content block by
 * screen orientation, toggles the indicator views and wires throttled clicks. All three bind steps
 * read the same productInfo and stop when its display data is absent. Clicks go to the optional
 * listener, so without one the row does nothing when tapped.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product

import android.view.View

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerProductInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingExternalProductProductTypeBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isLandscape
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setConstraintPercentWidth
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHorizontalBias
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

/**
 * As a data class, two items with the same productInfo and listener compare equal.
 */
internal data class ShoppingLiveViewerExternalProductItem(
    val productInfo: ShoppingLiveViewerProductInfo?,
    private val productUiEventListener: IShoppingLiveViewerProductUiEventListener? = null,
) : ShoppingLiveViewerItem<ViewholderShoppingExternalProductProductTypeBinding>(R.layout.viewholder_shopping_external_product_product_type) {

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingExternalProductProductTypeBinding,
        position: Int,
    ) {
        // A missing product or display model skips every bind step, so the row's views keep
        // whatever they already showed.
        if (productInfo?.productItemDisplay == null) return

        initDataBinding(binding)
        initLayout(binding)
        initClicks(binding)
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int,
    ): ViewholderShoppingExternalProductProductTypeBinding =
        ViewholderShoppingExternalProductProductTypeBinding.bind(view)

    private fun initDataBinding(binding: ViewholderShoppingExternalProductProductTypeBinding) {
        val currentProductDisplay =
            productInfo?.productItemDisplay ?: return

        // The image and all three texts come from the display model's helpers, so their formatting
        // is decided there.
        binding.firstImageView.loadImage(currentProductDisplay.getResizedProductImageUrl(), 4)
        binding.firstTextView.text = currentProductDisplay.getProductText()
        binding.secondTextView.text = currentProductDisplay.getSuitablePrice()
        binding.thirdTextView.text = currentProductDisplay.getDiscountPercentText()

        binding.firstLayout.apply {
            // Landscape narrows the block to 0.3241 of its parent and pins it to the left, so a
            // 1000 px parent gives about 324 px. Portrait uses the full width, centred.
            if (binding.root.context.isLandscape()) {
                setConstraintPercentWidth(0.3241f)
                setHorizontalBias(0.0f)
            } else {
                setConstraintPercentWidth(1.0f)
                setHorizontalBias(0.5f)
            }
        }
    }

    private fun initLayout(binding: ViewholderShoppingExternalProductProductTypeBinding) {
        val itemDisplay =
            productInfo?.productItemDisplay ?: return

        // Each indicator follows one condition: a closed product status, a replay index time on
        // productInfo, and a valid discount rate.
        binding.secondImageView.setVisibilityTrueVisible(itemDisplay.isProductStatusClose())
        binding.thirdImageView.setVisibilityTrueVisible(productInfo.hasReplayExposedIndexTimeSec())
        binding.thirdTextView.setVisibilityTrueVisible(itemDisplay.isValidDiscountRate())
    }

    private fun initClicks(binding: ViewholderShoppingExternalProductProductTypeBinding) {
        val shoppingLiveViewerProductInfo = productInfo ?: return

        // A tap on either the row root or the content block reports a body click that carries only
        // the display model.
        clickWithThrottle(
            binding.root,
            binding.firstLayout,
        ) {
            productUiEventListener?.onClickProductBody(
                shoppingLiveViewerProductInfo.productItemDisplay,
            )
        }

        // An image tap passes the whole productInfo instead, so the listener gets more than it
        // does for a body click.
        binding.firstImageView.clickWithThrottle { productUiEventListener?.onClickProductImage(shoppingLiveViewerProductInfo) }
    }
}
