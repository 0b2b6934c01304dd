/*
 * Declares suspend Retrofit calls for the product detail. The three POSTs take a prebuilt
 * RequestBody, so whoever builds it sets their JSON shape. The cart call returns a raw JsonObject,
 * while purchase and gift share ShoppingLiveProductPurchaseResult.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.product

import com.google.gson.JsonObject
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductOptionSelectResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.detail.response.ShoppingLiveProductPurchaseResult
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The product detail's server calls: a product's options and purchase details, and the cart, order
 * and gift requests built from the options chosen (bodies from ShoppingLiveProductDetailResponseResultKt).
 */
internal interface ShoppingLiveViewerProductDetailApi {

    /**
     * The product key goes into the path. A null tr is left out of the query by Retrofit.
     */
    @GET("v1/products/{productKey}/option-select")
    suspend fun requestProductOptionSelect(
        @Path("productKey") productKey: String,
        @Query("tr") tr: String?,
    ): ShoppingLiveProductOptionSelectResult

    @POST("v1/products/cart")
    suspend fun requestAddToCart(@Body body: RequestBody): JsonObject

    @POST("v1/products/purchase")
    suspend fun requestPurchase(@Body body: RequestBody): ShoppingLiveProductPurchaseResult

    @POST("v1/products/gift")
    suspend fun requestGift(@Body body: RequestBody): ShoppingLiveProductPurchaseResult
}
