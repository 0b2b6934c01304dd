/*
 * Declares the replay viewer's HTTP endpoints as a Retrofit service, so Retrofit builds the
 * implementation at runtime. Each suspend method sends one request against the Retrofit instance's
 * base URL and resumes with the response body, converted into the declared result type. Methods
 * with no return type resolve to Unit, and only the success or failure of their call matters. The
 * interface keeps no state and enforces no call order, so callers decide which requests run and
 * when.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveNotificationSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.like.ShoppingLiveViewerLikeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveSubtitleResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerFaqListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplayChatListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplayNoticeListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplyListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.product.ShoppingLiveViewerReplayProductResult

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ShoppingLiveViewerReplayApi {
    @GET("v1/broadcast/{broadcastId}?needTimeMachine=true")
    suspend fun requestLiveInfo(
        @Path("broadcastId") broadcastId: Long,
        @Query("tr") tr: String
    ): ShoppingLiveViewerLiveInfoResult

    @GET("v2/broadcast/{broadcastId}/replays/extras")
    suspend fun requestReplayExtras(
        @Path("broadcastId") liveId: Long,
    ): ShoppingLiveReplayExtraResult

    /**
     * Pages comments by cursor: lastCommentNo and lastCreatedAtMilli are both sent with size on
     * every call, and all five arguments are non-null, so every query key is always present.
     */
    @GET("v1/broadcast/{id}/replays/comments")
    suspend fun requestReplayChatList(
        @Path("id") liveId: Long,
        @Query("includeBeforeComment") includeBeforeComment: Boolean,
        @Query("lastCommentNo") lastCommentNo: Long,
        @Query("lastCreatedAtMilli") lastCreatedAtMilli: Long,
        @Query("size") size: Int
    ): ShoppingLiveViewerReplayChatListResult

    /**
     * Pages with a single next cursor instead of the comment-number and timestamp pair used for
     * the chat list.
     */
    @GET("v2/broadcast/{id}/replays/notices")
    suspend fun requestReplayNoticeList(
        @Path("id") liveId: Long,
        @Query("includeBefore") includeBefore: Boolean,
        @Query("next") next: Long
    ): ShoppingLiveViewerReplayNoticeListResult

    @GET("v1/broadcast/{id}/replays/recommend-popup")
    suspend fun requestReplayRecommendPopup(
        @Path("id") liveId: Long
    ): ShoppingLiveViewerRecommendPopupListResult

    /**
     * Uses the same includeBefore and next paging as the notice list, plus the tr value also sent
     * by requestLiveInfo.
     */
    @GET("v2/broadcast/{id}/replays/products")
    suspend fun requestReplayProducts(
        @Path("id") liveId: Long,
        @Query("includeBefore") includeBefore: Boolean,
        @Query("next") next: Long,
        @Query("tr") tr: String
    ): ShoppingLiveViewerReplayProductResult

    @GET("v1/broadcast/{broadcastId}/lounge")
    suspend fun requestLounge(
        @Path("broadcastId") broadcastId: Long,
    ): ShoppingLiveLoungeResult

    @GET("v1/broadcast/{broadcastId}/subtitles-info")
    suspend fun requestSubtitleValid(
        @Path("broadcastId") broadcastId: Long
    ): ShoppingLiveSubtitleResult

    /**
     * A RequestBody is sent exactly as given and skips the converter, so the caller sets both its
     * content and its media type.
     */
    @POST("v1/broadcast/{id}/like")
    suspend fun requestLike(
        @Path("id") liveId: Long,
        @Body requestBody: RequestBody
    ): ShoppingLiveViewerLikeResult

    /**
     * For a suspend call, a non-2xx response throws Retrofit's HttpException, which is the only
     * way the caller learns that the request failed.
     */
    @POST("v1/broadcast/{id}/declaration")
    suspend fun requestReport(
        @Path("id") liveId: Long,
        @Body requestBody: RequestBody
    )

    @GET("v1/broadcast/{id}/exist-declaration?")
    suspend fun requestExistReport(
        @Path("id") liveId: Long
    ): Boolean

    @POST("v1/broadcast/{id}/comment-report")
    suspend fun requestChatReport(
        @Path("id") liveId: Long,
        @Body requestBody: RequestBody
    )

    @GET("v1/channels/{channelId}/is-subscribed")
    suspend fun requestIsSubscribe(
        @Path("channelId") channelId: Long
    ): ShoppingLiveViewerSubscribeResult

    /**
     * Takes no arguments and expects a JSON array, which the converter turns into a list of
     * agreement results.
     */
    @GET("v2/user/agreement/is-accepted")
    suspend fun requestAgreementIsAccepted(): List<ShoppingLiveViewerAgreementResult>

    @POST("v1/channels/{channelId}/subscribe")
    suspend fun requestSubscribeOn(
        @Path("channelId") channelId: Long,
        @Query("broadcastId") broadcastId: Long?,
        @Query("shortclipId") shortClipId: Long?,
        @Query("nightPushAccepted") nightPushAccepted: Boolean,
        @Query("smartNotificationAccepted") smartNotificationAccepted: Boolean
    )

    /**
     * Uses the same null-omitting id pair as requestSubscribeOn but sends a DELETE and no
     * acceptance flags.
     */
    @DELETE("v1/channels/{channelId}/unsubscribe")
    suspend fun requestSubscribeOff(
        @Path("channelId") channelId: Long,
        @Query("broadcastId") broadcastId: Long?,
        @Query("shortclipId") shortClipId: Long?
    )

    /**
     * Here broadcastId travels as a query parameter, not a path segment, so the URL is
     * v1/promotions?broadcastId=42 for id 42.
     */
    @GET("v1/promotions")
    suspend fun requestPromotions(
        @Query("broadcastId") broadcastId: Long,
    ): ShoppingLivePromotionsResult

    @GET("v2/broadcast/{id}/faqs")
    suspend fun requestFaqList(
        @Path("id") liveId: Long
    ): ShoppingLiveViewerFaqListResult

    @POST("v1/broadcast/{broadcastId}/watched")
    suspend fun requestWatched(
        @Path("broadcastId") broadcastId: Long
    )

    /**
     * Every argument is non-null, so each query key is always sent, and Boolean values appear as
     * true or false.
     */
    @GET("v1/broadcast/{id}/events/duration-time")
    suspend fun requestDt(
        @Path("id") liveId: Long,
        @Query("durationTime") durationTime: Int,
        @Query("statUniqueId") statUniqueId: String,
        @Query("status") status: String,
        @Query("collectDurationTime") collectDurationTime: Boolean,
        @Query("viewerServiceId") viewerServiceId: String
    )

    /**
     * Records a view event through a GET whose eight values all travel as query parameters, and
     * the response body is discarded.
     */
    @GET("v1/broadcast/{id}/events/view")
    suspend fun requestPv(
        @Path("id") liveId: Long,
        @Query("from") from: String,
        @Query("replay") replay: Boolean,
        @Query("srk") srk: String,
        @Query("statUniqueId") statUniqueId: String,
        @Query("status") status: String,
        @Query("viewerServiceId") viewerServiceId: String,
        @Query("eventBroadcast") eventBroadcast: Boolean
    )

    /**
     * Unlike the channel subscription calls, this one names no channel or broadcast and returns a
     * result model.
     */
    @POST("v1/notifications/subscribe")
    suspend fun requestNotificationsSubscribeOn(
        @Query("nightPushAccepted") nightPushAccepted: Boolean,
        @Query("viewerServiceId") viewerServiceId: String
    ): ShoppingLiveNotificationSubscribeResult

    @GET("v2/video/hls-url")
    suspend fun requestVideoHlsUrl(
        @Query("vid") vid: String
    ): ShoppingLiveVideoPlayBackResult

    /**
     * next and size are nullable, so a first-page call can pass null for both and send only the id
     * in the path.
     */
    @GET("v1/broadcast/{id}/reply-comments")
    suspend fun requestReplyList(
        @Path("id") liveId: Long,
        @Query("next") next: Long?,
        @Query("size") size: Int?
    ): ShoppingLiveViewerReplyListResult
}
