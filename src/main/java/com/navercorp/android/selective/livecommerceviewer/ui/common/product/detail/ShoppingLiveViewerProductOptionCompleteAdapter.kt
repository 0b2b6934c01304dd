/*
 * Two view types split the rows by itemType: SINGLE rows use the simple layout, and OPTIONAL and
 * SUPPLEMENTED rows use the normal one. Both holders share the abstract bind, so onBindViewHolder
 * passes the same remove and quantity actions for either type. The actions receive a row's
 * optionId list, the key that the view model's removeOptionComplete and
 * changeOptionCompleteQuantity match by list equality.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.ShoppingLiveProductItemType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.display.ShoppingLiveProductOptionCompleteInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDetailCompleteOptionNormalBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutLiveViewerProductDetailCompleteOptionSimpleBinding

/**
 * The chosen options above the purchase buttons: a product without options gets the quantity row
 * only, every other choice a row with its name, price, quantity and remove button.
 */
class ShoppingLiveViewerProductOptionCompleteAdapter(
    private val removeCompleteOptionAction: (List<Long>) -> Unit,
    private val changeCompleteOptionQuantityAction: (List<Long>, Int) -> Unit,
) : ListAdapter<ShoppingLiveProductOptionCompleteInfo, ShoppingLiveViewerProductOptionCompleteViewHolder>(
    diffUtilProductDisplayOptionComplete
) {

    /**
     * The view model creates a SINGLE row only for a product without option groups.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position).itemType == ShoppingLiveProductItemType.SINGLE) VIEW_TYPE_SIMPLE else VIEW_TYPE_NORMAL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShoppingLiveViewerProductOptionCompleteViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any type other than VIEW_TYPE_SIMPLE gets the normal holder.
        return when (viewType) {
            VIEW_TYPE_SIMPLE -> ShoppingLiveViewerProductDetailOptionCompleteSimpleViewHolder(
                LayoutLiveViewerProductDetailCompleteOptionSimpleBinding.inflate(inflater, parent, false)
            )
            else -> ShoppingLiveViewerProductOptionCompleteNormalViewHolder(
                LayoutLiveViewerProductDetailCompleteOptionNormalBinding.inflate(inflater, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: ShoppingLiveViewerProductOptionCompleteViewHolder, position: Int) {
        holder.bind(getItem(position), removeCompleteOptionAction, changeCompleteOptionQuantityAction)
    }

    companion object {
        /**
         * These ids are used only inside this adapter; they just need to differ.
         */
        private const val VIEW_TYPE_SIMPLE = 0
        private const val VIEW_TYPE_NORMAL = 1
    }
}
