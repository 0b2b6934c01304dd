/*
 * Declares the one Retrofit POST that sends a recommend log. The raw response body is returned,
 * and the caller decides whether to read it.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.groostar

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Recommend-log collector (ShoppingLiveViewerUrl.groostarBaseUrl). The body arrives already serialized as JSON
 * from ShoppingLiveViewerGroostarRepository.
 */
interface ShoppingLiveViewerGroostarApi {

    @POST("v1/recommend-log")
    suspend fun requestRecommendLog(@Body body: RequestBody): ResponseBody
}
