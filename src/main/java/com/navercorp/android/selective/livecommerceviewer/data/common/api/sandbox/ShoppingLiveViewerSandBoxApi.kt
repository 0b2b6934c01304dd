/*
 * Declares three RxJava Single calls, so nothing is sent until a caller subscribes. The init
 * configuration and users calls take no parameters. The link-track call passes four query values,
 * and Retrofit leaves out any that are null.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The viewer API's calls made before a viewer starts: the service's init configuration, the
 * signed-in user, and the tracking context of the link the viewer was opened from.
 */
interface ShoppingLiveViewerSandBoxApi {
    @GET("v5/configurations/init-config")
    fun requestInitConfigurations(): Single<ShoppingLiveInitConfigurationResult>

    @GET("v1/users")
    fun requestUsers(): Single<ShoppingLiveViewerUserResult>

    @GET("v1/configurations/external-link-track")
    fun requestExternalLinkTrack(
        @Query("fm") fm: String?,
        @Query("sn") sn: String?,
        @Query("ea") ea: String?,
        @Query("slCtx") slCtx: String?
    ): Single<ShoppingLiveViewerExternalLinkTrackResult>
}
