/*
 * Defines a recycler item for recommended short clips that shows a two-part label: a styled first
 * line built from a list of text results, and a plain second line from a string. When the item is
 * bound, it sets the holder's label margin, fills both text views and applies word-break wrapping
 * to each. The companion diff callback compares items by data-class equality, so only equal field
 * values count as the same entry.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsTextResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerRecommendShortClipLabelBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

/**
 * As a data class, equality covers both label and subLabel, and the diff callback below depends on
 * that.
 */
data class ShoppingLiveViewerRecommendShortClipLabelItem(
    val label: List<ShoppingLiveViewerContentsTextResult>, val subLabel: String
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerRecommendShortClipLabelBinding>(
    R.layout.viewholder_shopping_live_viewer_recommend_short_clip_label
) {
    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerRecommendShortClipLabelBinding,
        position: Int
    ) {
        with(holder) {
            // This runs on every bind, before either text is set, because view holders are reused
            // between positions.
            holder.setContentsFirstLabelMargin()

            binding.firstText.run {
                setLabel(label)
                transformationMethod = WordBreakTransformationMethod
            }

            binding.secondText.apply {
                // Visibility is never changed here, so an empty subLabel leaves an empty view in
                // the layout.
                text = subLabel
                transformationMethod = WordBreakTransformationMethod
            }
        }
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerRecommendShortClipLabelBinding {
        // The view is the inflated layout passed to the superclass, and bind looks up its child
        // views.
        return ViewholderShoppingLiveViewerRecommendShortClipLabelBinding.bind(view)
    }

    companion object {
        val diffCallback: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>> = object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
            // Identity is the same as full equality, so any change to the text makes DiffUtil
            // treat the item as removed and reinserted rather than updated.
            override fun areItemsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ) = areContentsTheSame(oldItem, newItem)

            // Items of other types are cast to null, so two such items compare as equal
            override fun areContentsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ) = oldItem as? ShoppingLiveViewerRecommendShortClipLabelItem == newItem as? ShoppingLiveViewerRecommendShortClipLabelItem
        }
    }
}
