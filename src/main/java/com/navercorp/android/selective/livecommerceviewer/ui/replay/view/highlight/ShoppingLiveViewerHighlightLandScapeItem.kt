/*
 * Shows one replay highlight entry as a row in a landscape list. The item holds a display info and
 * a click callback, and onBindViewHolder fills the background, message, index time, thumbnail,
 * optional label and selected state from that info. onCreateViewHolder attaches the generated
 * binding to the inflated view, and the companion DiffUtil callback lets an adapter decide which
 * rows need rebinding. A click sends an analytics event and then passes the same display info to
 * the callback.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view.highlight

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveViewerReplayHighlightDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerHighlightLandscapeTypeBinding
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.glide.ThumbnailType
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

class ShoppingLiveViewerHighlightLandScapeItem(
    val highlightInfo: ShoppingLiveViewerReplayHighlightDisplayInfo,
    private val onClickItem: (ShoppingLiveViewerReplayHighlightDisplayInfo) -> Unit
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerHighlightLandscapeTypeBinding>(
    R.layout.viewholder_shopping_live_viewer_highlight_landscape_type
) {
    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerHighlightLandscapeTypeBinding,
        position: Int
    ) {
        val highlightItem = highlightInfo.result

        val isEncodedThumb = highlightInfo.isEncodedThumbnail
        binding.root.apply {
            // The encoded-thumbnail flag chooses the row's look: with an encoded thumbnail the
            // background is cleared, otherwise the highlight background drawable is set. The same
            // flag drives the thumbnail's visibility below.
            background = if (isEncodedThumb) {
                null
            } else {
                ContextCompat.getDrawable(context, R.drawable.bg_shopping_live_viewer_highlight_item)
            }
        }

        binding.tvMessage.apply {
            transformationMethod = WordBreakTransformationMethod
            // Trimming drops leading and trailing whitespace, so the word-break transformation
            // only acts on the visible message text.
            text = highlightItem.message.trim()
        }
        binding.tvIndexTime.text = highlightItem.indexTime

        binding.ivThumbnail.apply {
            setVisibilityTrueVisible(isEncodedThumb)
            // A missing thumbnail image gives a null URL here, and that null goes straight to
            // loadImage.
            loadImage(
                highlightItem.thumbnailImage?.getResizeUrl(ThumbnailType.MEDIUM_4_3),
                5
            )
        }
        binding.ivLabel.apply {
            // The label is optional. A null resource id gives a null drawable, so the label's
            // visibility follows whether a drawable was found. setImageDrawable(null) also clears
            // any image a recycled row was still showing.
            val labelDrawable = highlightInfo.labelImageResId?.let {
                ContextCompat.getDrawable(
                    binding.ivLabel.context,
                    it
                )
            }
            setVisibilityTrueVisible(labelDrawable != null)
            setImageDrawable(labelDrawable)
        }
        binding.root.apply {
            // Selection is set on every bind so a reused row never keeps the previous item's
            // state. This is also why areContentsTheSame compares isSelected.
            isSelected = highlightInfo.isSelected
            // The listener is replaced on each bind, so it always reports the highlightInfo of the
            // item bound most recently.
            setOnClickListener { itemView ->
                ShoppingLiveViewerAceClient.sendAceEvent(
                    ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_INDEX
                )
                onClickItem(highlightInfo)
            }
        }
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerHighlightLandscapeTypeBinding {
        return ViewholderShoppingLiveViewerHighlightLandscapeTypeBinding.bind(view)
    }

    companion object {
        val DiffUtil = object :
            DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
            override fun areItemsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ): Boolean {
                val oldData = oldItem as? ShoppingLiveViewerHighlightLandScapeItem
                val newData = newItem as? ShoppingLiveViewerHighlightLandScapeItem
                // Identity compares the whole display info by equality, after a safe cast of each
                // item to this type.
                return oldData?.highlightInfo == newData?.highlightInfo
            }

            override fun areContentsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ): Boolean {
                val oldData = oldItem as? ShoppingLiveViewerHighlightLandScapeItem
                val newData = newItem as? ShoppingLiveViewerHighlightLandScapeItem
                // Contents match only when both the result id and the selected flag match. For
                // example, if the id is the same but isSelected goes from false to true, this
                // returns false and the row is rebound to show the new selection.
                return oldData?.highlightInfo?.result?.id == newData?.highlightInfo?.result?.id && oldData?.highlightInfo?.isSelected == newData?.highlightInfo?.isSelected
            }
        }
    }
}
