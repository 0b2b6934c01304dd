/*
 * Fetches a short clip's products by suspending on the short-form internal API, so callers must
 * run it from a coroutine. Failures reach the caller as thrown exceptions.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.shortform

import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.ShoppingLiveViewerShortFormProductResult

class ShoppingLiveViewerShortFormProductRepository {

    suspend fun requestProduct(shortClipId: Long, tr: String): ShoppingLiveViewerShortFormProductResult {
        return ShoppingLiveViewerShortFormRetrofit.getInternalApi().requestProducts(shortClipId, tr)
    }
}
