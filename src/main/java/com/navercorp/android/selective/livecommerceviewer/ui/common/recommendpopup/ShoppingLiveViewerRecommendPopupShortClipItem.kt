/*
 * Turns one short-clip recommendation result into a row of the recommend popup list. The item
 * keeps the result private and exposes its id, link and reason through getters, so that the click
 * callback can read them from the item it is handed. onCreateViewHolder wraps the inflated view in
 * its binding. onBindViewHolder then fills in the thumbnail, the viewer-count badge and the title.
 * The base item wires the click listener on the row root before it calls onBindViewHolder.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import android.view.View
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupShortClipResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerRecommedPopupShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

/**
 * onClick is passed up to the base item, which calls it with this same item, so a handler can cast
 * it back and use the getters.
 */
internal data class ShoppingLiveViewerRecommendPopupShortClipItem(
    private val result: ShoppingLiveViewerRecommendPopupShortClipResult,
    override val onClick: (ShoppingLiveViewerItem<*>) -> Unit,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerRecommedPopupShortClipBinding>(
    layoutRes = R.layout.viewholder_shopping_live_viewer_recommed_popup_short_clip,
    onClick = onClick
) {

    companion object {
        /**
         * This rounding is passed as cornerRadius to loadImage for every thumbnail this item
         * binds.
         */
        private const val THUMBNAIL_RADIUS = 8
    }

    /**
     * Each getter returns the matching result field unchanged, so each one may return null.
     */
    fun getShortClipId(): Long? {
        return result.shortclipId
    }

    fun getLinkUrl(): String? {
        return result.linkUrl
    }

    fun getRecommendReason(): String? {
        return result.recommendReason
    }

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerRecommedPopupShortClipBinding,
        position: Int
    ) {
        with(binding) {
            // A null imageUrl skips the resize and passes null to loadImage.
            ivThumb.loadImage(
                result.imageUrl?.getResizeUrl(ThumbnailType.SQUARE_MEDIUM),
                cornerRadius = THUMBNAIL_RADIUS,
            )
            // The viewer count and the type are both set on every bind, so a recycled row never
            // keeps a badge from an earlier item.
            viewBadge.setViewerCount(result.viewerCount, ShoppingLiveViewerType.SHORT_CLIP)
            viewBadge.setViewerType(ShoppingLiveViewerType.SHORT_CLIP, null)
            tvTitle.text = result.title
            // The transformation is set again on each bind, together with the text.
            tvTitle.transformationMethod = WordBreakTransformationMethod
        }
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerRecommedPopupShortClipBinding {
        // Binding here only wraps the view that is already inflated, and it does no data work.
        return ViewholderShoppingLiveViewerRecommedPopupShortClipBinding.bind(view)
    }
}
