/*
 * Fetches the pager JSON through the sandbox Retrofit and maps it to ShoppingLiveViewerPagerResult
 * with Gson.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.api.pager

import com.google.gson.Gson
import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerPagerResult

/**
 * Asks for the swipe order around a broadcast or short clip (GET v1/video-pager/{id}).
 */
internal class ShoppingLiveViewerPagerRepository {

    suspend fun requestPager(
        id: Long,
        channelId: Long?,
        referrerType: String,
        videoType: String,
        externalServiceId: String?,
        sortType: String,
        pagerType: String,
        pagingKey: String?,
    ): ShoppingLiveViewerPagerResult {
        // Only id, the video type (sent as viewerType), the paging key, the sort type and the
        // pager type go into the request.
        val json = ShoppingLiveViewerSandBoxRetrofit.getPagerApi().requestPager(
            id = id,
            viewerType = videoType,
            pagingKey = pagingKey,
            sortType = sortType,
            pagerType = pagerType,
        )
        // A new Gson maps the raw JSON, and fields the server leaves out keep the null or default
        // values of the result classes.
        return Gson().fromJson(json, ShoppingLiveViewerPagerResult::class.java)
    }
}
