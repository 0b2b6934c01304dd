/*
 * Declares the pager request. Retrofit drops any query parameter passed as null, so callers can
 * leave out the paging key, sort type or pager type. The answer stays a raw JsonObject for the
 * repository to map.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.pager

import com.google.gson.JsonObject
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The swipe order around a broadcast or short clip: the current item with the pages before and
 * after it (each a paging key and a list), answered as JSON for the pager's repository to read.
 */
interface ShoppingLiveViewerPagerApi {
    @GET("v1/video-pager/{id}")
    suspend fun requestPager(
        @Path("id") id: Long,
        @Query("viewerType") viewerType: String?,
        @Query("pagingKey") pagingKey: String?,
        @Query("sortType") sortType: String?,
        @Query("pagerType") pagerType: String?
    ): JsonObject
}
