/*
 * Declares the data source for startup requests: the initial configuration, the user data and an
 * external-link tracking call. Each method returns an RxJava Single, so nothing runs until a
 * caller subscribes.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import io.reactivex.Single

interface IShoppingLiveViewerBeforeStartingRepository {

    fun requestInitConfiguration(): Single<ShoppingLiveInitConfigurationResult>
    fun requestUsers():  Single<ShoppingLiveViewerUserResult>
    /**
     * The four nullable strings are passed through to the tracking request unchanged.
     */
    fun requestExternalLinkTrack(fm: String?, sn: String?, ea: String?, slCtx: String?): Single<ShoppingLiveViewerExternalLinkTrackResult>
}
