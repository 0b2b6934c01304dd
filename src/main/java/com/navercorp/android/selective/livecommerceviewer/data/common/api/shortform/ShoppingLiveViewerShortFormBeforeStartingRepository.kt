/*
 * Implements the before-starting repository contract for short-form content. Only
 * requestExternalLinkTrack reaches the network, through the internal API of
 * ShoppingLiveViewerShortFormRetrofit. Every returned Single is passed through
 * subscribeObservableOnMain before it goes back to the caller.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.shortform

import com.navercorp.android.selective.livecommerceviewer.data.common.api.IShoppingLiveViewerBeforeStartingRepository
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeObservableOnMain
import io.reactivex.Single

class ShoppingLiveViewerShortFormBeforeStartingRepository : IShoppingLiveViewerBeforeStartingRepository {
    /**
     * The create block never uses its emitter, so this Single emits neither a value nor an error.
     * requestUsers below follows the same pattern.
     */
    override fun requestInitConfiguration(): Single<ShoppingLiveInitConfigurationResult> {
        return Single.create<ShoppingLiveInitConfigurationResult> {
        }.subscribeObservableOnMain()
    }

    override fun requestUsers(): Single<ShoppingLiveViewerUserResult> {
        return Single.create<ShoppingLiveViewerUserResult> {
        }.subscribeObservableOnMain()
    }

    override fun requestExternalLinkTrack(
        fm: String?,
        sn: String?,
        ea: String?,
        slCtx: String?
    ): Single<ShoppingLiveViewerExternalLinkTrackResult> {
        // Null arguments are forwarded unchanged, so their query parameters drop out of the
        // request.
        return ShoppingLiveViewerShortFormRetrofit.getInternalApi().requestExternalLinkTrack(fm, sn, ea, slCtx)
            .subscribeObservableOnMain()
    }
}
