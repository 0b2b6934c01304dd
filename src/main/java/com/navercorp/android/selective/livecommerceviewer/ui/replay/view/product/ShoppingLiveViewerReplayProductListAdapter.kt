/*
 * Supplies replay product rows to the shared list adapter, diffing them with the product item diff
 * callback, and reports tooltip status each time a row's view is attached. On attach it picks the
 * expected item type from the external-product exposure setting, then passes that item's tooltip
 * flag and the row position to the constructor callback.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view.product

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerExternalProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerListAdapter
import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerViewHolder

class ShoppingLiveViewerReplayProductListAdapter(
    private val showProductTip: (Pair<Boolean, Int>) -> Unit,
) : ShoppingLiveViewerListAdapter(ShoppingLiveViewerProductItem.getDiffUtil()) {

    override fun onViewAttachedToWindow(holder: ShoppingLiveViewerViewHolder) {
        getItem(holder.bindingAdapterPosition)?.let {
            if (ShoppingLiveViewerSdkConfigsManager.isSolutionExternalProductExpose()) {
                (it as? ShoppingLiveViewerExternalProductItem)?.productInfo?.isTooltipTarget
            } else {
                (it as? ShoppingLiveViewerProductItem)?.productInfo?.isTooltipTarget
            }?.let { firstProduct ->
                showProductTip(Pair(firstProduct, holder.bindingAdapterPosition))
            }
        }
    }
}
