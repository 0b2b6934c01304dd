/*
 * Binds one replay highlight entry into a portrait list row and supplies the DiffUtil callback
 * used to compare such rows. onCreateViewHolder wraps the inflated view in its binding.
 * onBindViewHolder then copies message, index time, thumbnail, optional label icon and selection
 * state from the wrapped display info onto that binding and installs a click listener. A click
 * sends an analytics event first and only then hands the same display info to the callback given
 * at construction.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view.highlight

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveViewerReplayHighlightDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerHighlightPortraitTypeBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

/**
 * Holds one highlight display info and the callback invoked with it on click; the info is public
 * so the DiffUtil callback can compare two items.
 */
internal class ShoppingLiveViewerHighlightPortraitItem(
    val highlightInfo: ShoppingLiveViewerReplayHighlightDisplayInfo,
    private val onClickItem: (ShoppingLiveViewerReplayHighlightDisplayInfo) -> Unit
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerHighlightPortraitTypeBinding>(
    R.layout.h4
) {

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerHighlightPortraitTypeBinding,
        position: Int
    ) {
        val result = highlightInfo.result

        // Encoded thumbnails are shown without the placeholder background
        binding.root.background = when (highlightInfo.isEncodedThumbnail) {
            true -> null
            // Every non-encoded case sets the drawable again, so a recycled row that last showed
            // an encoded thumbnail gets its background back.
            false -> ContextCompat.getDrawable(binding.root.context, R.drawable.Ka)
        }
        binding.tvHighlightMessage.apply {
            transformationMethod = WordBreakTransformationMethod
            // The message is trimmed before display, so leading or trailing spaces and newlines do
            // not add blank space in the row.
            text = result.message.trim()
        }
        binding.tvHighlightIndexTime.text = result.indexTime

        binding.ivHighlightThumbnail.apply {
            // Visibility follows isEncodedThumbnail, but the image request below still runs either
            // way; a missing thumbnailImage passes a null url to loadImage.
            binding.ivHighlightThumbnail.setVisibilityTrueVisible(highlightInfo.isEncodedThumbnail)
            loadImage(
                url = result.thumbnailImage?.getResizeUrl(
                    ThumbnailType.LIVE_NORMAL_2_3
                )
            )
        }

        binding.ivHighlightLabel.apply {
            // A null labelImageResId gives a null drawable, which hides the label and also clears
            // any icon left from an item previously bound to this view.
            val labelIcon = highlightInfo.labelImageResId?.let {
                ContextCompat.getDrawable(binding.ivHighlightLabel.context, it)
            }
            binding.ivHighlightLabel.setVisibilityTrueVisible(labelIcon != null)
            setImageDrawable(labelIcon)
        }
        // Selection is set on every bind so a reused row does not keep the selected state of an
        // earlier item.
        binding.root.isSelected = highlightInfo.isSelected
        // The listener is replaced on each bind and captures this item, so a recycled view reports
        // the item bound last.
        binding.root.setOnClickListener { onItemClick() }
    }

    override fun onCreateViewHolder(view: View, viewType: Int): ViewholderShoppingLiveViewerHighlightPortraitTypeBinding {
        return ViewholderShoppingLiveViewerHighlightPortraitTypeBinding.bind(view)
    }

    private fun onItemClick() {
        ShoppingLiveViewerAceClient.sendAceEvent(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_INDEX
        )
        onClickItem.invoke(highlightInfo)
    }

    companion object {
        val DiffUtil =
            object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
                override fun areItemsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    // A safe cast gives null for items of other types; if neither item is a
                    // portrait item, both sides are null, compare equal, and the check returns
                    // true.
                    val oldData = oldItem as? ShoppingLiveViewerHighlightPortraitItem
                    val newData = newItem as? ShoppingLiveViewerHighlightPortraitItem

                    return oldData?.highlightInfo == newData?.highlightInfo
                }

                override fun areContentsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>
                ): Boolean {
                    val oldData = oldItem as? ShoppingLiveViewerHighlightPortraitItem
                    val newData = newItem as? ShoppingLiveViewerHighlightPortraitItem

                    // Only result id and selection are compared: toggling isSelected from false to
                    // true makes this false and the row is rebound, while a changed message with
                    // the same id and selection counts as unchanged.
                    return oldData?.highlightInfo?.result?.id == newData?.highlightInfo?.result?.id &&
                        oldData?.highlightInfo?.isSelected == newData?.highlightInfo?.isSelected
                }
            }
    }
}
