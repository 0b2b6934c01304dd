/*
 * Binds one recommended exhibition entry to a recycler row and supplies the diff rule for lists of
 * such rows. Each item wraps a single result object, and onBindViewHolder reads only that object
 * when filling the binding's views. It shows a banner layout, a product layout or neither, and
 * moves u1's top constraint to match. The accessors near the end pass result fields to callers,
 * and diffCallback compares items by their result alone.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerRecommendExhibitionResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerExhibitionBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadCroppedImage
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * As a data class, equality covers both result and onClick, while diffCallback below looks only at
 * result.
 */
data class ShoppingLiveViewerExhibitionItem(
    val result: ShoppingLiveViewerRecommendExhibitionResult,
    override val onClick: ((ShoppingLiveViewerItem<*>) -> Unit)?
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerExhibitionBinding>(
    R.layout.e4,
    onClick
) {
    /**
     * Reads values from result on every call and stores nothing between binds, so the same holder
     * can be rebound to a different item.
     */
    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerExhibitionBinding,
        position: Int
    ) {
        // Read once because it picks the w1 foreground and also sets the visibility of D1 further
        // down.
        val isLiveStartTimeVisible = result.isLiveStartTimeVisible
        binding.w1.apply {
            loadImage(
                result.standByImageUrl?.getResizeUrl(ThumbnailType.LIVE_NORMAL_2_3),
                8
            )
            // Picks one of two foreground drawables depending on whether the start time is shown.
            foreground = if (isLiveStartTimeVisible) {
                ResourceUtils.getDrawable(R.drawable.wb)
            } else {
                ResourceUtils.getDrawable(R.drawable.vb)
            }
        }

        binding.u1.apply {
            setVisibilityTrueVisible(result.exposeBrandDay)
            // u1 is constrained below one of two views depending on hasBanner(). Reassigning
            // layoutParams after editing them makes the view request a layout, so the new
            // constraint takes effect; changing the object in place does not do that.
            if (result.hasBanner()) {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToBottom = R.id.ii
                    layoutParams = this
                }
            } else {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToBottom = R.id.ji
                    layoutParams = this
                }
            }
        }

        binding.F1.apply {
            // When the link URL is a live bridge URL, F1 is hidden and no viewer count or type is
            // set. Otherwise both are filled from result, with status passed along for the type.
            if (with(ShoppingLiveViewerUrl) { getLinkUrl().isLiveBridgeUrl() }) {
                gone()
            } else {
                setViewerCount(result.viewerCount, result.viewerType)
                setViewerType(result.viewerType, result.status)
            }
        }

        binding.D1.apply {
            setLiveStartTime(result.expectedStartDate)
            setVisibilityTrueVisible(isLiveStartTimeVisible)
        }

        when {
            // Branch order gives the banner priority. If both banner and product are present, only
            // the banner is shown and product data is not bound. The !! uses below depend on this
            // null check of the same property.
            result.banner != null -> {
                binding.G1.visible()
                binding.H1.gone()
                binding.I1.visible()
                // The image is cropped with rounding on the left corners only.
                binding.t1.loadCroppedImage(
                    result.banner!!.imageUrl?.getResizeUrl(ThumbnailType.SQUARE_SMALL),
                    5,
                    RoundedCornersTransformation.CornerType.LEFT
                )
                binding.y1.apply {
                    text = result.banner!!.title
                    transformationMethod = WordBreakTransformationMethod
                }
                binding.x1.apply {
                    text = result.banner!!.subTitle
                    transformationMethod = WordBreakTransformationMethod
                }
            }
            result.product != null -> {
                binding.G1.gone()
                binding.H1.visible()
                binding.I1.visible()
                binding.v1.loadCroppedImage(
                    result.product!!.imageUrl?.getResizeUrl(ThumbnailType.SQUARE_SMALL),
                    5,
                    RoundedCornersTransformation.CornerType.LEFT
                )
                binding.A1.text = result.product?.productText
                binding.C1.setDiscountRate(result.product!!)
                binding.B1.setPrice(result.product!!)
            }
            else -> {
                // With neither a banner nor a product, H1 and I1 are hidden.
                binding.H1.gone()
                binding.I1.gone()
            }
        }

        binding.E1.apply {
            text = result.title
            // maxLines takes an Int, so the result's value is converted here.
            maxLines = result.titleMaxLine.toInt()
            transformationMethod = WordBreakTransformationMethod
        }
        binding.z1.text = result.channelName
    }

    /**
     * Attaches the generated binding to an already inflated view instead of inflating a new one.
     */
    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerExhibitionBinding =
        ViewholderShoppingLiveViewerExhibitionBinding.bind(view)

    /**
     * These accessors return result fields unchanged, and each may be null.
     */
    fun getLiveId(): Long? = result.broadcastId

    fun getRecommendReason(): String? = result.recommendReason

    fun getLinkUrl(): String? = result.linkUrl

    companion object {
        // Both checks compare the wrapped results of exhibition items
        val diffCallback: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>> =
            object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
                // Identity is defined by content equality. An item whose result changes is
                // therefore treated as a different item, which gives a remove and insert instead
                // of an in-place update.
                override fun areItemsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    return areContentsTheSame(oldItem, newItem)
                }

                override fun areContentsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    // If neither item is an exhibition item, both sides are null and compare
                    // equal. If only one is, they differ.
                    return (oldItem as? ShoppingLiveViewerExhibitionItem)?.result == (newItem as? ShoppingLiveViewerExhibitionItem)?.result
                }
            }
    }
}
