/*
 * Declares the solution sandbox endpoints: two GET token calls that return RxJava Singles, and one
 * suspend POST for agreement updates. Every argument is sent as a query parameter, and Retrofit
 * leaves out any whose value is null.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.solution

import com.navercorp.android.selective.livecommerceviewer.data.common.model.solution.ShoppingLiveViewerExternalTokenResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ShoppingLiveViewerSolutionSandBoxApi {
    @GET("token/live-solution/externals/create-token")
    fun requestExternalCreateToken(
        @Query("externalServiceId") externalServiceId: String,
        @Query("userId") userId: String? = null,
        @Query("nickname") nickname: String? = null,
        @Query("gender") gender: String? = null,
        @Query("age") age: String? = null
    ): Single<ShoppingLiveViewerExternalTokenResult>

    @GET("token/live-solution/externals/renew-access-token")
    fun requestExternalRenewAccessToken(
        @Query("refreshToken") refreshToken: String
    ): Single<ShoppingLiveViewerExternalTokenResult>

    /**
     * Retrofit sends each array element as its own repeated types parameter. With no return value,
     * the call either completes or throws.
     */
    @POST("v2/user/agreement")
    suspend fun requestNoneNaverAuthTypeAgreementUpdate(@Query("types") types: Array<String>)
}
