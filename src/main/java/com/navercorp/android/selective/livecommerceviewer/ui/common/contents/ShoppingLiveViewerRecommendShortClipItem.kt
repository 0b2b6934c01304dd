/*
 * Represents one recommended short clip as a row in a RecyclerView list, holding the clip's result
 * model and an optional click handler that is passed up to the base item. The base item supplies
 * the layout id, and this class turns the given view into its binding. On bind, it fills the
 * stand-by image, the viewer badge, the channel image, the title and the channel name from that
 * result. The companion's diff callback compares items only through their result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.view.View

import androidx.recyclerview.widget.DiffUtil

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerRecommendShortClipResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerRecommendShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImageWithPlaceholder
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

/**
 * As a data class, equality and hashCode cover both result and onClick.
 */
internal data class ShoppingLiveViewerRecommendShortClipItem(
    val result: ShoppingLiveViewerRecommendShortClipResult,
    override val onClick: ((ShoppingLiveViewerItem<*>) -> Unit)?
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerRecommendShortClipBinding>
    (R.layout.q4, onClick) {

    /**
     * These accessors expose the result's nullable fields unchanged, so callers must handle null.
     */
    fun getLinkUrl(): String? = result.linkUrl

    fun getRecommendReason(): String? = result.recommendReason

    fun getShortClipId(): Long? = result.shortclipId

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerRecommendShortClipBinding {
        // Binds to the view it is given and does not inflate a new one.
        return ViewholderShoppingLiveViewerRecommendShortClipBinding.bind(view)
    }

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerRecommendShortClipBinding,
        position: Int
    ) {
        binding.firstImage.loadImage(
            result.standByImageUrl?.getResizeUrl(ThumbnailType.LIVE_NORMAL_2_3),
            8
        )

        binding.badge.setViewerCount(result.viewerCount, ShoppingLiveViewerType.SHORT_CLIP)
        binding.badge.setViewerType(ShoppingLiveViewerType.SHORT_CLIP, null)

        // A null channel image URL yields a null url. The same drawable is both placeholder and
        // error image, so a loading or failed image looks the same.
        binding.secondImage.loadImageWithPlaceholder(
            url = result.channelImageUrl?.getResizeUrl(ThumbnailType.SQUARE_SMALL),
            placeholderResId = R.drawable.i3,
            errorResId = R.drawable.i3
        )

        binding.secondText.text = result.title
        binding.secondText.transformationMethod = WordBreakTransformationMethod
        binding.firstText.text = result.channelName
    }

    companion object {

        val diffCallback = object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
            override fun areItemsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ): Boolean {
                // Identity equals content equality here, so a clip whose result changed is treated
                // as a different item rather than an updated one.
                return areContentsTheSame(oldItem, newItem)
            }

            override fun areContentsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ): Boolean {
                // Safe casts give null for other item types, so two non-clip items compare as null
                // == null, which is true.
                val oldClip = oldItem as? ShoppingLiveViewerRecommendShortClipItem
                val newClip = newItem as? ShoppingLiveViewerRecommendShortClipItem
                return oldClip?.result == newClip?.result
            }
        }
    }
}
