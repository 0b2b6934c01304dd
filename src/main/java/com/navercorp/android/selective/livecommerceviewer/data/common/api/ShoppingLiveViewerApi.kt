/*
 * Declares a Retrofit endpoint that downloads a file as a raw response body.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api

import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

interface ShoppingLiveViewerApi {
    @GET
    fun getFile(@Url fileUrl: String): Single<ResponseBody>
}
