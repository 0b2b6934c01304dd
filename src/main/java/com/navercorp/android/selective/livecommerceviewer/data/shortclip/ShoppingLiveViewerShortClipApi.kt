/*
 * Describes the HTTP endpoints the viewer calls for a short clip: live broadcast info, channel
 * subscription state and toggling, likes, counts, detail, lounge, recommend popup, rewards, watch
 * and event reporting, and HLS playback URLs. Retrofit builds an implementation of the interface
 * and turns each suspend method into one request. The relative paths resolve against the base URL
 * of that Retrofit instance. Curly-brace placeholders are filled from the matching @Path
 * arguments. Response bodies are decoded into the declared result types by the instance's
 * converter. The interface keeps no state, and no method depends on another having been called
 * first.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupShortClipListResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipCountResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.like.ShoppingLiveViewerShortClipLikeResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShoppingLiveViewerShortClipRewardsResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards.ShortClipRewardResult
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShoppingLiveViewerShortClipApi {
    // 라이브 정보
    @GET("v1/broadcast/{broadcastId}?needTimeMachine=true")
    suspend fun requestLiveInfo(
        @Path("broadcastId") liveId: Long
    ): ShoppingLiveViewerLiveInfoResult

    // 구독 여부
    @GET("v1/channels/{channelId}/is-subscribed")
    suspend fun requestIsSubscribe(
        @Path("channelId") channelId: Long
    ): ShoppingLiveViewerSubscribeResult

    // 구독 ON
    @POST("v1/channels/{channelId}/subscribe")
    suspend fun requestSubscribeOn(
        @Path("channelId") channelId: Long,
        @Query("broadcastId") liveId: Long?,
        @Query("shortclipId") shortClipId: Long?,
        @Query("nightPushAccepted") isNightPushAllowed: Boolean,
        @Query("smartNotificationAccepted") isSmartNotisAllowed: Boolean
    )

    // 구독 OFF
    @DELETE("v1/channels/{channelId}/unsubscribe")
    suspend fun requestSubscribeOff(
        @Path("channelId") channelId: Long,
        @Query("broadcastId") liveId: Long?,
        @Query("shortclipId") shortClipId: Long?
    )

    // 좋아요 on/off
    @POST("v1/shortclip/{shortclipId}/like")
    suspend fun requestLike(
        @Path("shortclipId") shortClipId: Long,
        @Body emptyBody: RequestBody
    ): ShoppingLiveViewerShortClipLikeResult

    // 숏클립 카운트
    @GET("v1/shortclip/{shortclipId}/counts")
    suspend fun requestShortClipCount(
        @Path("shortclipId") shortClipId: Long
    ): ShoppingLiveViewerShortClipCountResult

    // 숏클립 상세 조회
    @GET("v1/shortclip/{shortclipId}")
    suspend fun requestShortClipInfo(
        @Path("shortclipId") shortClipId: Long,
        @Query("tr") tr: String
    ): ShoppingLiveViewerShortClipResult

    // 숏클립 라운지
    @GET("v1/shortclip/{shortclipId}/lounge")
    suspend fun requestShortClipLounge(
        @Path("shortclipId") shortClipId: Long
    ): ShoppingLiveLoungeResult

    // 숏클립 추천 팝업
    @GET("v1/shortclip/{shortclipId}/recommend-popup")
    suspend fun requestShortClipRecommendPopup(
        @Path("shortclipId") shortClipId: Long
    ): ShoppingLiveViewerRecommendPopupShortClipListResult

    // 숏클립 리워드 조회
    @GET("v1/shortclip/{shortclipId}/rewards")
    suspend fun requestShortClipRewards(
        @Path("shortclipId") shortClipId: Long
    ): ShoppingLiveViewerShortClipRewardsResult

    // 숏클립 리워드 요청
    @POST("v1/shortclip/{shortclipId}/rewards")
    suspend fun requestPostShortClipRewards(
        @Path("shortclipId") shortClipId: Long,
        @Body requestBody: RequestBody
    ): ShortClipRewardResult

    // 숏클립 시청 전송
    @POST("v1/shortclip/{shortclipId}/watched")
    suspend fun requestShortClipWatched(
        @Path("shortclipId") shortClipId: Long
    )

    // DT
    @POST("v1/shortclip/events/duration-time")
    suspend fun requestDt(
        @Body requestBody: RequestBody
    ): Response<Unit>

    // HLS URL
    @GET("v2/video/hls-url")
    suspend fun requestVideoHlsUrl(
        @Query("vid") videoId: String
    ): ShoppingLiveVideoPlayBackResult

    // PV
    @POST("v1/shortclip/events/view")
    suspend fun requestPv(
        @Body requestBody: RequestBody
    ): Response<Unit>


}
