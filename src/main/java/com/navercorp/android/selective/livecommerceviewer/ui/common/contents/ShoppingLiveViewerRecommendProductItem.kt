/*
 * Shows one recommended product from a ShoppingLiveViewerRecommendProductResult as a list item:
 * image, live-discount badge, discount rate, price, product text and channel name. The layout
 * resource and click handler go to the ShoppingLiveViewerItem base. onCreateViewHolder binds the
 * view, and onBindViewHolder then fills it from result, handing the conditional discount and price
 * rows to private helpers. A companion DiffUtil callback compares items only by their result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerRecommendProductResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerRecommendProductBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.makeBold
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

data class ShoppingLiveViewerRecommendProductItem(
    val result: ShoppingLiveViewerRecommendProductResult,
    override val onClick: ((ShoppingLiveViewerItem<*>) -> Unit)?,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerRecommendProductBinding>(
    layoutRes = R.layout.viewholder_shopping_live_viewer_recommend_product, onClick = onClick
) {

    fun getKey(): String? = result.key

    fun getLinkUrl(): String? = result.linkUrl

    fun getProductType(): String? = result.productType

    fun getRecommendReason(): String? = result.recommendReason

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerRecommendProductBinding,
        position: Int
    ) {

        // The image URL is resized to the SQUARE_MEDIUM thumbnail before loading; a null imageUrl
        // passes a null url through.
        binding.firstImage.loadImage(
            url = result.imageUrl?.getResizeUrl(thumbnailType = ThumbnailType.SQUARE_MEDIUM),
            cornerRadius = 8,
        )

        // The live-discount badge follows isLiveDiscountAble on every bind, so recycled views do
        // not keep a stale state.
        binding.secondImage.setVisibilityTrueVisible(result.isLiveDiscountAble)

        setDiscountRate(binding.secondText)

        setPrice(binding.fourthText)

        binding.thirdText
            .setText(result.productText)

        binding.firstText
            .setText(result.channelName)
    }


    @SuppressLint("SetTextI18n")
    private fun setDiscountRate(discountRateView: TextView) {
        // The view is hidden explicitly because a recycled holder may still show another product's
        // rate.
        if (result.isValidDiscountRate.not()) {
            discountRateView.gone()
            return
        }

        val discountRate = result.discountRate
        // The rate is joined to the unit string with no space, so a rate of 30 renders as 30
        // followed directly by the unit text.
        discountRateView.text = "${discountRate}${ResourceUtils.getString(R.string.discount_rate_unit)}"
        discountRateView.visible()
    }

    private fun setPrice(priceView: TextView) {
        val priceString = result.priceString
        // A null priceString hides the row. Otherwise the numberFormattedPriceString part is made
        // bold, and a null formatted string becomes an empty target.
        if (priceString == null) {
            priceView.gone()
        } else {
            priceView.text = priceString.makeBold(target = result.numberFormattedPriceString.orEmpty())
            priceView.visible()
        }

    }

    /**
     * This wraps the given view in the generated binding without inflating a new view.
     */
    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerRecommendProductBinding =
        ViewholderShoppingLiveViewerRecommendProductBinding.bind(view)

    companion object {

        val diffCallback: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>> =
            object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
                override fun areItemsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    // Identity is whole-result equality, so an item whose result changes counts as
                    // a removal and an insertion, not an update.
                    return areContentsTheSame(oldItem, newItem)
                }

                override fun areContentsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    // The as? casts give null for other item types, so two items that are not
                    // recommend items compare as equal.
                    val oldRecommendItem = oldItem as? ShoppingLiveViewerRecommendProductItem
                    val newRecommendItem = newItem as? ShoppingLiveViewerRecommendProductItem

                    return oldRecommendItem?.result == newRecommendItem?.result
                }
            }
    }
}
