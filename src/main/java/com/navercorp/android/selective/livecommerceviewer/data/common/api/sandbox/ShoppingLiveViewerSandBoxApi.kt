package com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Calls made before the viewer starts, through the sandbox client (ShoppingLiveViewerSandBoxRetrofit).
 */
interface ShoppingLiveViewerSandBoxApi {

    @GET("v5/configurations/init-config")
    fun requestInitConfigurations(): Single<ShoppingLiveInitConfigurationResult>

    @GET("v1/users")
    fun requestUsers(): Single<ShoppingLiveViewerUserResult>

    /**
     * Null values are left out of the query by Retrofit.
     */
    @GET("v1/configurations/external-link-track")
    fun requestExternalLinkTrack(
        @Query("fm") fm: String?,
        @Query("sn") sn: String?,
        @Query("ea") ea: String?,
        @Query("slCtx") slCtx: String?
    ): Single<ShoppingLiveViewerExternalLinkTrackResult>
}
