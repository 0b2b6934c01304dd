/*
 * Shows a recommended-products heading in a recycler list. The first two entries of label fill the
 * first and second text views as styled text, and the plain subLabel fills the third.
 * onCreateViewHolder binds the layout given to the base item, and onBindViewHolder fills that
 * binding. The companion diffCallback lets list diffing compare these items by data-class equality
 * of label and subLabel.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsTextResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerRecommendProductLabelBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

internal data class ShoppingLiveViewerRecommendProductLabelItem(
    val label: List<ShoppingLiveViewerContentsTextResult>,
    val subLabel: String,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerRecommendProductLabelBinding>(
    layoutRes = R.layout.p4,
) {
    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerRecommendProductLabelBinding,
        position: Int
    ) {
        holder.setContentsFirstLabelMargin()
        binding.firstText.also {
            // Only index 0 goes here, wrapped as a one-element list. With an empty label list,
            // getOrNull yields null, setLabel is skipped and the view keeps whatever text it
            // already had.
            label.getOrNull(0)?.run { it.setLabel(listOf(this)) }
            // Set on every bind, whether or not a label was applied above.
            it.transformationMethod = WordBreakTransformationMethod
        }
        binding.secondText.also {
            // Index 1 is shown only when label has at least two entries. Any entries past the
            // second are never displayed.
            label.getOrNull(1)?.run { it.setLabel(listOf(this)) }
            it.transformationMethod = WordBreakTransformationMethod
        }
        binding.thirdText.also {
            // subLabel is written as plain text, unlike the two styled labels, and is set even
            // when it is empty.
            it.text = subLabel
            it.transformationMethod = WordBreakTransformationMethod
        }
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerRecommendProductLabelBinding =
        ViewholderShoppingLiveViewerRecommendProductLabelBinding.bind(view)

    companion object {
        val diffCallback: DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>> =
            object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
                // Items are treated as the same only when their contents are equal
                override fun areItemsTheSame(oldItem: ShoppingLiveViewerItem<*>, newItem: ShoppingLiveViewerItem<*>): Boolean {
                    return areContentsTheSame(oldItem, newItem)
                }

                override fun areContentsTheSame(oldItem: ShoppingLiveViewerItem<*>, newItem: ShoppingLiveViewerItem<*>): Boolean {
                    // Uses the data-class equals over label and subLabel. Two separate instances
                    // with equal lists and equal subLabel therefore match.
                    return oldItem as? ShoppingLiveViewerRecommendProductLabelItem == newItem as? ShoppingLiveViewerRecommendProductLabelItem
                }
            }
    }
}
