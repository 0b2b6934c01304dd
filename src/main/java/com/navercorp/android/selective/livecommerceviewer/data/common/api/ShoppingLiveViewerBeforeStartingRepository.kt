/*
 * Implements the startup repository by delegating every request to the API returned by
 * ShoppingLiveViewerSandBoxRetrofit.getLiveViewerSandBoxApi(). Each result passes through
 * subscribeObservableOnMain before it is returned. The repository keeps no state of its own, so
 * callers can create and discard instances freely.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api

import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeObservableOnMain
import io.reactivex.Single

class ShoppingLiveViewerBeforeStartingRepository: IShoppingLiveViewerBeforeStartingRepository {

    override fun requestInitConfiguration(): Single<ShoppingLiveInitConfigurationResult> {
        // The API is looked up on each call rather than stored in a field, so this class holds no
        // reference between requests.
        return ShoppingLiveViewerSandBoxRetrofit.getLiveViewerSandBoxApi().requestInitConfigurations().subscribeObservableOnMain()
    }

    override fun requestUsers(): Single<ShoppingLiveViewerUserResult> {
        return ShoppingLiveViewerSandBoxRetrofit.getLiveViewerSandBoxApi().requestUsers().subscribeObservableOnMain()
    }

    override fun requestExternalLinkTrack(fm: String?, sn: String?, ea: String?, slCtx: String?): Single<ShoppingLiveViewerExternalLinkTrackResult> {
        // All four arguments, including nulls, go to the API exactly as received; this method does
        // no validation or defaulting.
        return ShoppingLiveViewerSandBoxRetrofit.getLiveViewerSandBoxApi().requestExternalLinkTrack(fm, sn, ea, slCtx).subscribeObservableOnMain()
    }
}
