/*
 * Shows one recommended-broadcast result as a popup list row, binding a rounded thumbnail, a
 * viewer badge and a title from the wrapped result. The shared diffCallback compares rows only by
 * that result, and the getters expose its id, link and reason to callers. onCreateViewHolder binds
 * the generated binding to the row's view before onBindViewHolder fills it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import android.view.View

import androidx.recyclerview.widget.DiffUtil

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerRecommendPopupBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

internal data class ShoppingLiveViewerRecommendPopupItem(
    private val result: ShoppingLiveViewerRecommendPopupResult,
    override val onClick: ((item: ShoppingLiveViewerItem<*>) -> Unit)?,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerRecommendPopupBinding>(
    R.layout.viewholder_shopping_live_viewer_recommend_popup, onClick
) {
    fun getLiveId(): Long? = result.broadcastId

    fun getLinkUrl(): String? = result.linkUrl

    fun getRecommendReason(): String? = result.recommendReason

    companion object {
        /**
         * Corner radius passed to loadImage for the thumbnail.
         */
        private const val THUMBNAIL_RADIUS = 8

        val diffCallback: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>> =
            object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
                override fun areItemsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    // Identity is full equality of the result, so any changed field makes DiffUtil
                    // treat the row as a new item rather than an updated one.
                    return areContentsTheSame(oldItem, newItem)
                }

                override fun areContentsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    // Safe casts give null for other item types, so two such items compare equal
                    // through null == null.
                    val oldTyped = oldItem as? ShoppingLiveViewerRecommendPopupItem
                    val newTyped = newItem as? ShoppingLiveViewerRecommendPopupItem
                    // Relies on the data equality of the result object.
                    return oldTyped?.result == newTyped?.result
                }
            }
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerRecommendPopupBinding {
        return ViewholderShoppingLiveViewerRecommendPopupBinding.bind(view)
    }

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerRecommendPopupBinding,
        position: Int
    ) {
        // A null imageUrl leaves the url null; otherwise it is resized to the SQUARE_MEDIUM
        // thumbnail size.
        binding.image.loadImage(
            url = result.imageUrl?.getResizeUrl(ThumbnailType.SQUARE_MEDIUM),
            cornerRadius = THUMBNAIL_RADIUS
        )

        binding.badge.apply {
            // The viewer type is derived once from linkUrl and reused by both badge calls so the
            // count and the type agree.
            val viewerType = result.linkUrl.getViewerType()
            setViewerCount(result.viewerCount, viewerType)
            setViewerType(viewerType, result.status)
        }

        binding.text.apply {
            text = result.title
            // Applies the word-break transformation to how the title is displayed.
            transformationMethod = WordBreakTransformationMethod
        }
    }
}
