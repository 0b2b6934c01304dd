/*
 * Lists short-clip products and asks the caller to show a tooltip for any product row flagged as a
 * tooltip target when it attaches.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.product

import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

class ShoppingLiveViewerShortClipProductListAdapter(
    private val showProductTip: (position: Int) -> Unit
) : ShoppingLiveViewerListAdapter(ShoppingLiveViewerProductItem.getDiffUtil()) {
    override fun onViewAttachedToWindow(holder: ShoppingLiveViewerViewHolder) {
        // A missing item or a non-product item ends the method with no tip.
        val item = getItem(holder.position)?.run {
            this as? ShoppingLiveViewerProductItem ?: return
        } ?: return

        // A null product info counts as no tooltip.
        val isDrawTip = item.productInfo?.isTooltipTarget == true

        // No state is kept, so every re-attach of the same row calls the callback again.
        if (isDrawTip) {
            showProductTip.invoke(holder.position)
        }
    }
}
