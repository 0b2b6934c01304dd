/*
 * Defines one recycler row for a recommended-live label, with a multi-part styled first line and a
 * plain second line. onBindViewHolder sets the row's top margin from its adapter position, then
 * writes label through setLabel and subLabel as plain text, both using
 * WordBreakTransformationMethod. onCreateViewHolder wraps the inflated view in its generated
 * binding, and the companion diffCallback compares rows by data-class equality.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsTextResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerRecommendLiveLabelBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

internal data class ShoppingLiveViewerRecommendLiveLabelItem(
    val label: List<ShoppingLiveViewerContentsTextResult>,
    val subLabel: String
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerRecommendLiveLabelBinding>(R.layout.viewholder_shopping_live_viewer_recommend_live_label) {

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
            // Items are considered the same only when their contents are equal.
            override fun areItemsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ): Boolean {
                // Because this delegates to content equality, an edited label or subLabel makes
                // DiffUtil report a removal plus an insertion rather than an in-place change.
                return areContentsTheSame(oldItem, newItem)
            }

            override fun areContentsTheSame(
                oldItem: ShoppingLiveViewerItem<*>,
                newItem: ShoppingLiveViewerItem<*>
            ): Boolean {
                // The as? casts turn each side into a label item or null, and data-class equals
                // then compares label element by element and subLabel, so a label item against an
                // item of another type gives false.
                return oldItem as? ShoppingLiveViewerRecommendLiveLabelItem == newItem as? ShoppingLiveViewerRecommendLiveLabelItem
            }
        }
    }

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerRecommendLiveLabelBinding,
        position: Int
    ) {
        // The margin is reapplied on every bind because the position can change, so a row moved
        // from position 0 to 1 switches to the regular label margin.
        holder.setContentsFirstLabelMargin()
        binding.firstText.run {
            setLabel(label)
            transformationMethod = WordBreakTransformationMethod
        }
        binding.secondText.run {
            text = subLabel
            transformationMethod = WordBreakTransformationMethod
        }
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerRecommendLiveLabelBinding {
        return ViewholderShoppingLiveViewerRecommendLiveLabelBinding.bind(view)
    }
}
