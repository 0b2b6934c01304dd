/*
 * Declares the LCS endpoint as Retrofit GET calls that take the full URL on each call, so no path
 * depends on the base URL.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.lcs

import io.reactivex.Flowable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ShoppingLiveLcsApi {

    @Deprecated("아래 메서드 사용해주세요")
    @GET
    fun requestLce(@Url url: String): Flowable<Unit?>

    @GET
    suspend fun requestLcs(@Url url: String): Response<Unit>
}
