/*
 * Declares the short-form HTTP endpoints: an RxJava Single call for external-link tracking and a
 * coroutine suspend call for a short clip's products.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.shortform

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.ShoppingLiveViewerShortFormProductResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ShoppingLiveViewerShortFormApi {
    @GET("v1/configurations/external-link-track")
    fun requestExternalLinkTrack(
            @Query("fm") fm: String?,
            @Query("sn") sn: String?,
            @Query("ea") ea: String?,
            @Query("slCtx") slCtx: String?
    ): Single<ShoppingLiveViewerExternalLinkTrackResult>


    /**
     * shortClipId fills the path segment, so 42 gives v1/shortclip/42/products. tr is non-null and
     * is always sent.
     */
    @GET("v1/shortclip/{shortclipId}/products")
    suspend fun requestProducts(
        @Path("shortclipId") shortClipId: Long,
        @Query("tr") tr: String
    ): ShoppingLiveViewerShortFormProductResult
}
