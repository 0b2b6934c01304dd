/*
 * Turns each short-clip request of the viewer into one suspend call on the sandbox Retrofit API,
 * passing ids and values through unchanged and returning the parsed response model. The API object
 * is fetched anew on every use and nothing is kept between calls, so the methods need no set-up
 * and no particular order. Only the two POST calls do work of their own: they serialize their
 * input with Gson and wrap the text as a JSON request body through one shared helper.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip

import com.google.gson.Gson
import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipCountResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipDtRequest
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipProductType
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShoppingLiveViewerShortClipRewardsResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipRewardResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipUserActionType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stateless suspend facade over the sandbox short-clip API for the short-clip viewer and its
 * overlay PIP. Every call goes straight to the network; failures surface as exceptions to the
 * caller.
 */
internal class ShoppingLiveViewerShortClipRepository {

    /**
     * A getter, not a stored field: every use asks getShortClipApi() again, so this class holds no
     * API reference of its own.
     */
    private val api get() = ShoppingLiveViewerSandBoxRetrofit.getShortClipApi()

    /**
     * The status and polling intervals of the returned result drive what the viewer does next,
     * through isStartInfoPolling, isStartDtPolling and isInitPlayer.
     */
    suspend fun requestShortClipInfo(shortClipId: Long, tr: String): ShoppingLiveViewerShortClipResult =
        api.requestShortClipInfo(shortClipId, tr)

    suspend fun requestShortClipLounge(shortClipId: Long): ShoppingLiveLoungeResult =
        api.requestShortClipLounge(shortClipId)

    suspend fun requestVideoHlsUrl(vid: String): ShoppingLiveVideoPlayBackResult =
        api.requestVideoHlsUrl(vid)

    /**
     * Returns only the like and view counts, without the rest of the clip info.
     */
    suspend fun requestShortClipCount(shortClipId: Long): ShoppingLiveViewerShortClipCountResult =
        api.requestShortClipCount(shortClipId)

    /**
     * Sends the watched duration; the body is the request serialized to JSON.
     */
    suspend fun requestDt(request: ShoppingLiveViewerShortClipDtRequest) =
        api.requestDt(Gson().toJson(request).toJsonRequestBody())

    suspend fun requestShortClipRewards(shortClipId: Long): ShoppingLiveViewerShortClipRewardsResult =
        api.requestShortClipRewards(shortClipId)

    /**
     * Asks for the reward of one user action. A product visit names the product and its type;
     * null values are left out of the body.
     */
    suspend fun requestPostShortClipRewards(
        shortclipId: Long,
        userActionType: ShortClipUserActionType,
        productKey: String? = null,
        productType: ShoppingLiveViewerShortClipProductType? = null,
    ): ShortClipRewardResult {
        // A map with fixed keys rather than a model class; the enums are written under their
        // SerializedName strings, so a page view with no product sends
        // {"userActionType":"PAGE_VIEW"}.
        val body = Gson().toJson(
            mapOf(
                "userActionType" to userActionType,
                "productKey" to productKey,
                "productType" to productType,
            )
        ).toJsonRequestBody()
        return api.requestPostShortClipRewards(shortclipId, body)
    }

    /**
     * With no charset in the media type, OkHttp encodes the string as UTF-8 and adds that charset
     * to the content type.
     */
    private fun String.toJsonRequestBody(): RequestBody = toRequestBody("application/json".toMediaType())
}
