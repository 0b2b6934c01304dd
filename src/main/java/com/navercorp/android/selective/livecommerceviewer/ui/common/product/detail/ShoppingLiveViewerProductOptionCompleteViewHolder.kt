/*
 * A common base that lets the complete-option adapter bind both row layouts through one call; each
 * subclass supplies its own binding.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo

/**
 * A row of the chosen options: binds one completed choice with its remove and quantity actions.
 */
abstract class ShoppingLiveViewerProductOptionCompleteViewHolder(
    binding: ViewBinding,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both actions are keyed by the row's optionId list, not by its position.
     */
    abstract fun bind(
        data: ShoppingLiveProductOptionCompleteInfo,
        removeCompleteOptionAction: ((optionIds: List<Long>) -> Unit)?,
        changeCompleteOptionQuantityAction: ((optionIds: List<Long>, quantity: Int) -> Unit)?
    )
}
