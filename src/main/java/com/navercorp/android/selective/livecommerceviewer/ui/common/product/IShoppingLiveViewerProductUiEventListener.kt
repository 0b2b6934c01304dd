/*
 * Callbacks for clicks on a product entry's image, body and purchase flow. Only onClickProductBody
 * has to be implemented. The other two default to empty bodies, so implementers override them only
 * when needed.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerProductInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay

internal interface IShoppingLiveViewerProductUiEventListener {

    fun onClickProductImage(productInfo: ShoppingLiveViewerProductInfo) {}

    /**
     * No default body here, so every implementer must handle body clicks.
     */
    fun onClickProductBody(productItemDisplay: IShoppingLiveViewerProductItemDisplay)

    fun onClickProductPurchaseFlow(product: ShoppingLiveProductResult) {}
}
