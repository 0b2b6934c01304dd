/*
 * Binds one recommended live broadcast result to a recycler row. onCreateViewHolder wraps the
 * inflated view in its generated binding, and onBindViewHolder then fills that binding from result
 * in a fixed order: the main image, the badge's anchor and counts, then either the banner section
 * or the product section, and finally the title and channel name. The accessor methods expose
 * fields of result to callers outside the row. diffCallback treats two rows as the same and as
 * unchanged only when their results are equal.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerRecommendLiveResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerRecommendLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadRoundedImage
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Being a data class, equality and copy cover both result and onClick, so two items holding equal
 * results but different lambda instances are not equal.
 */
data class ShoppingLiveViewerRecommendLiveItem(
    val result: ShoppingLiveViewerRecommendLiveResult,
    override val onClick: ((ShoppingLiveViewerItem<*>) -> Unit)?
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerRecommendLiveBinding>(
    layoutRes = R.layout.l4,
    onClick = onClick
) {
    fun getLinkUrl(): String? = result.linkUrl

    fun getLiveId(): Long? = result.broadcastId

    fun getRecommendReason(): String? = result.recommendReason

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerRecommendLiveBinding {
        return ViewholderShoppingLiveViewerRecommendLiveBinding.bind(view)
    }

    /**
     * A recycled holder keeps whatever the previous item set, so every branch below writes both
     * sides of each visibility or constraint instead of only the case that applies.
     */
    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerRecommendLiveBinding,
        position: Int
    ) {
        // A null standByImageUrl skips the resize and passes null straight to loadImage.
        binding.firstImage.loadImage(
            result.standByImageUrl?.getResizeUrl(ThumbnailType.LIVE_NORMAL_2_3),
            8
        )

        // Visibility follows exposeBrandDay; the anchor below is set on every bind either way.
        binding.secondImage.setVisibilityTrueVisible(result.exposeBrandDay)

        // 배너 있는 경우 뱃지의 위치를 달리해서 세팅
        if(result.hasBanner()) {
            // The cast assumes the parent is a ConstraintLayout and throws otherwise; assigning
            // the params back makes the view request a new layout.
            val params = binding.secondImage.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = R.id.ii
            binding.secondImage.layoutParams = params
        } else {
            val params = binding.secondImage.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = R.id.ji
            binding.secondImage.layoutParams = params
        }

        binding.badge.apply {
            val viewerType = result.viewerType
            setViewerCount(result.viewerCount, viewerType)
            setViewerType(viewerType, result.status)
        }

        // Banner wins over product: with a banner, firstLayout shows and secondLayout hides even
        // if product is also set.
        val banner = result.banner
        if (banner != null) {
            binding.firstLayout.visible()
            binding.secondLayout.gone()
            binding.divider.visible()

            binding.thirdImage.loadRoundedImage(
                banner.imageUrl?.getResizeUrl(ThumbnailType.SQUARE_SMALL),
                5,
                RoundedCornersTransformation.CornerType.LEFT
            )
            // The title and subtitle get the same transformationMethod as the live title below.
            binding.secondText.run {
                text = banner.title
                transformationMethod = WordBreakTransformationMethod
            }
            binding.firstText.run {
                text = banner.subTitle
                transformationMethod = WordBreakTransformationMethod
            }

        } else {
            // This is reached only when banner is null.
            val product = result.product
            if (product != null) {
                binding.firstLayout.gone()
                binding.secondLayout.visible()
                binding.divider.visible()

                binding.fourthImage.loadRoundedImage(
                    product.imageUrl?.getResizeUrl(ThumbnailType.SQUARE_SMALL),
                    5,
                    RoundedCornersTransformation.CornerType.LEFT
                )

                binding.fourthText.text = product.productText
                // Discount rate and price are each formatted by their TextView from the whole
                // product object.
                binding.fifthText.setDiscountRate(product)
                binding.sixthText.setPrice(product)
            } else {
                // With neither banner nor product, only secondLayout and the divider are hidden
                // here; firstLayout keeps its previous state.
                binding.secondLayout.gone()
                binding.divider.gone()
            }
        }

        binding.seventhText.run {
            text = result.title
            // The line limit comes from the data, so titles of different items can wrap to
            // different heights.
            maxLines = result.titleMaxLine
            transformationMethod = WordBreakTransformationMethod
        }
        binding.thirdText.text = result.channelName
    }

    companion object {
        val diffCallback: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>> =
            object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
                override fun areItemsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    // Identity uses the same check as content, so any change in result makes
                    // DiffUtil treat the row as removed and re-inserted instead of updated.
                    return areContentsTheSame(oldItem, newItem)
                }

                override fun areContentsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    // A safe cast turns items of another type into null, so two such items compare
                    // as null == null and count as equal.
                    return (oldItem as? ShoppingLiveViewerRecommendLiveItem)?.result == (newItem as? ShoppingLiveViewerRecommendLiveItem)?.result
                }
            }
    }
}
