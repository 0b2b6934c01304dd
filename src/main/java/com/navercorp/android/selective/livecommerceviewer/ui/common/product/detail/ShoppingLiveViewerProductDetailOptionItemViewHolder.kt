/*
 * Binds one selectable option row in a RecyclerView list. The row shows the option's display name
 * with word-break wrapping and takes its enabled look from the item's isEnabled flag. A click goes
 * through onClickIfKeyboardHidden and passes the caller a copy of the item marked as selected.
 * Each call to bind sets the text first and then attaches a fresh click handler for that item.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import androidx.recyclerview.widget.RecyclerView
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductDetailDisplayOptionItemInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.getDisplayOptionName
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDetailOptionItemBinding
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.onClickIfKeyboardHidden

class ShoppingLiveViewerProductDetailOptionItemViewHolder constructor(
    private val binding: LayoutLiveViewerProductDetailOptionItemBinding,
) : RecyclerView.ViewHolder(
    binding.root,
) {
    /**
     * When onItemClick is null, the row still gets a click handler, but that handler does nothing.
     */
    fun bind(
        data: ShoppingLiveProductDetailDisplayOptionItemInfo,
        onItemClick: ((ShoppingLiveProductDetailDisplayOptionItemInfo) -> Unit)? = null,
    ) {
        bindingData(data)
        // The handler is replaced on every bind, so a recycled holder reports the item it
        // currently shows and not an earlier one.
        bindingListener(onItemClick, data)
    }

    private fun bindingData(data: ShoppingLiveProductDetailDisplayOptionItemInfo) {
        binding.textView.transformationMethod = WordBreakTransformationMethod
        binding.textView.text = data.getDisplayOptionName()
        // Only the text view's enabled state follows isEnabled; the click handler is attached the
        // same way either way.
        binding.textView.isEnabled = data.isEnabled
    }

    private fun bindingListener(
        onItemClick: ((ShoppingLiveProductDetailDisplayOptionItemInfo) -> Unit)?,
        data: ShoppingLiveProductDetailDisplayOptionItemInfo,
    ) {
        // Hands back a selected copy of the clicked option
        binding.textView.onClickIfKeyboardHidden {
            onItemClick?.invoke(data.copy(optionSelected = true))
        }
    }
}
