/*
 * Retrofit endpoints that fetch the component contents list for a live broadcast or a short clip.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.contents

import com.navercorp.android.selective.livecommerceviewer.data.common.model.contents.ShoppingLiveViewerComponentListResult
import retrofit2.http.GET
import retrofit2.http.Path

internal interface ShoppingLiveViewerContentsApi {

    @GET("v1/components/broadcast/{broadcastId}/contents")
    suspend fun requestLiveContents(
        @Path("broadcastId") liveId: Long
    ): ShoppingLiveViewerComponentListResult

    @GET("v1/components/shortclip/{shortclipId}/contents")
    suspend fun requestShortClipContents(
        @Path("shortclipId") shortclipId: Long
    ): ShoppingLiveViewerComponentListResult

}
