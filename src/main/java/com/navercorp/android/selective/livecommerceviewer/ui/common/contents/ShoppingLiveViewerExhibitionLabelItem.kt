/*
 * Renders a list row with an exhibition label and a sub label. The base item receives the layout
 * resource, onCreateViewHolder wraps the inflated view in its generated binding, and
 * onBindViewHolder fills the two text views from the item's fields. The companion diffCallback
 * lets DiffUtil decide whether a row changed by comparing item values.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerContentsTextResult
import com.navercorp.android.selective.livecommerceviewer.databinding.ViewholderShoppingLiveViewerExhibitionLabelBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

internal data class ShoppingLiveViewerExhibitionLabelItem(
    val label: List<ShoppingLiveViewerContentsTextResult>,
    val subLabel: String,
) : ShoppingLiveViewerItem<ViewholderShoppingLiveViewerExhibitionLabelBinding>(R.layout.viewholder_shopping_live_viewer_exhibition_label) {
    /**
     * diffCallback is held in the companion, so one instance is shared by every use of this item
     * type.
     */
    companion object {
        val diffCallback =
            object : DiffUtil.ItemCallback<ShoppingLiveViewerItem<*>>() {
                // The item has no separate identity, so it is compared by its contents
                override fun areItemsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>,
                ): Boolean {
                    return areContentsTheSame(oldItem, newItem)
                }

                override fun areContentsTheSame(
                    oldItem: ShoppingLiveViewerItem<*>,
                    newItem: ShoppingLiveViewerItem<*>,
                ): Boolean {
                    // as? yields null for any other item type instead of throwing a
                    // ClassCastException.
                    val oldExhibitionLabel = oldItem as? ShoppingLiveViewerExhibitionLabelItem
                    val newExhibitionLabel = newItem as? ShoppingLiveViewerExhibitionLabelItem
                    // Data class equality compares label element by element and subLabel as a
                    // string, so any changed label entry marks the row as changed.
                    return oldExhibitionLabel == newExhibitionLabel
                }
            }
    }

    override fun onBindViewHolder(
        holder: ShoppingLiveViewerViewHolder,
        binding: ViewholderShoppingLiveViewerExhibitionLabelBinding,
        position: Int
    ) {
        holder.setContentsFirstLabelMargin()
        // The transformation method is assigned on every bind together with the text, so both
        // views get it whatever the holder showed before.
        binding.tvLabel.apply {
            setLabel(label)
            transformationMethod = WordBreakTransformationMethod
        }
        binding.tvSubLabel.apply {
            text = subLabel
            transformationMethod = WordBreakTransformationMethod
        }
    }

    override fun onCreateViewHolder(
        view: View,
        viewType: Int
    ): ViewholderShoppingLiveViewerExhibitionLabelBinding {
        // bind only wraps the view already inflated from the layout passed to the base
        // constructor; it does not inflate again.
        return ViewholderShoppingLiveViewerExhibitionLabelBinding.bind(view)
    }
}
