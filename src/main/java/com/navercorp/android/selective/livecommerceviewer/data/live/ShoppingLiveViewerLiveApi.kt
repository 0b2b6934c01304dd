/*
 * Declares the HTTP endpoints that the live viewer calls for a broadcast and its channel. The
 * calls cover live and playback info, chat, extras, view and duration logging, reports, group
 * lives, coupons, subscriptions and notices. Retrofit builds the implementation at runtime from
 * the annotations, so each method sends one request, filling path segments and query parameters
 * from its arguments. Most methods are suspend functions that return the parsed result. The RxJava
 * `Single` and `Completable` methods send nothing until a caller subscribes, and they report
 * errors through the stream instead of throwing.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveNotificationSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.like.ShoppingLiveViewerLikeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveEventBannerListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveCountResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerShareUrlResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.LiveSessionIoResult
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ShoppingLiveViewerLiveApi {

    /**
     * 소셜 라이브 정보 조회
     * GET /v1/broadcast/{broadcastId}
     */
    @GET("v1/broadcast/{broadcastId}?needTimeMachine=true")
    suspend fun requestLiveInfo(
        @Path("broadcastId") broadcastId: Long,
        @Query("tr") tr: String,
    ): ShoppingLiveViewerLiveInfoResult


    /**
     * 소셜 라이브 재생정보 조회
     * GET /v2/broadcast/{broadcastId}/play-info
     */
    @Deprecated("requestPlayback 사용해주세요")
    @GET("v2/broadcast/{id}/play-info?needTimeMachine=true")
    fun requestRxPlayback(
        @Path("id") broadcastId: Long,
    ): Single<ShoppingLiveVideoPlayBackResult>

    /**
     * 소셜 라이브 재생정보 조회
     * GET /v2/broadcast/{broadcastId}/play-info
     */
    @GET("v2/broadcast/{id}/play-info?needTimeMachine=true")
    suspend fun requestLivePlayback(@Path("id") liveId: Long): ShoppingLiveVideoPlayBackResult

    /**
     * 비디오 서버 HLS URL 직접 조회
     */
    @GET("v2/video/hls-url")
    suspend fun requestVideoHlsUrl(@Query("vid") vid: String): ShoppingLiveVideoPlayBackResult

    /**
     * 소셜 라이브 채팅내역 조회
     * GET /v1/broadcast/{broadcastId}/recent-comments
     */
    @GET("v1/broadcast/{id}/recent-comments")
    suspend fun requestLiveChatList(
        @Path("id") broadcastId: Long,
        @Query("next") lastCommentNo: Long,
        @Query("size") size: Int = 30,
    ): ShoppingLiveViewerLiveChatListResult

    /**
     * 소셜 라이브 상품, 쿠폰 조회
     * GET /v3/broadcast/{broadcastId}/extras
     */
    @GET("v3/broadcast/{id}/extras")
    suspend fun requestLiveExtras(
        @Path("id") broadcastId: Long,
        @Query("statUniqueId") statUniqueId: String,
        @Query("coupons") coupons: Boolean,
        @Query("eventSupplyInfo") eventSupplyInfo: Boolean,
        @Query("extraAuthority") extraAuthority: Boolean,
        @Query("extraCount") extraCount: Boolean,
        @Query("hasBridge") hasBridge: Boolean,
        @Query("recentNotice") recentNotice: Boolean,
        @Query("rewardConfig") rewardConfig: Boolean,
        @Query("shareRebatePolicy") shareRebatePolicy: Boolean,
        @Query("benefits") benefits: Boolean,
        @Query("liveSubscribeInfo") liveSubscribeInfo: Boolean,
        @Query("replyCommentCount") replyCommentCount: Boolean,
        @Query("viewerServiceId") viewerServiceId: String,
        @Query("polling") polling: Boolean,
        @Query("extraPollingInterval") extraPollingInterval: Boolean,
        @Query("commentPollingInterval") commentPollingInterval: Boolean,
        @Query("tr") tr: String,
    ): ShoppingLiveExtraResult


    /**
     * PV Log 전송
     */
    @GET("v1/broadcast/{id}/events/view")
    suspend fun requestPv(
        @Path("id") broadcastId: Long,
        @Query("from") from: String,
        @Query("replay") replay: Boolean,
        @Query("srk") srk: String,
        @Query("statUniqueId") statUniqueId: String,
        @Query("status") status: String,
        @Query("viewerServiceId") viewerServiceId: String,
        @Query("eventBroadcast") eventBroadcast: Boolean,
    )

    /**
     * DT Log 전송
     */
    @GET("v1/broadcast/{id}/events/duration-time")
    suspend fun requestDt(
        @Path("id") broadcastId: Long,
        @Query("durationTime") durationTime: Int,
        @Query("statUniqueId") statUniqueId: String,
        @Query("status") status: String,
        @Query("collectDurationTime") collectDurationTime: Boolean,
        @Query("viewerServiceId") viewerServiceId: String,
    )

    /**
     * 이벤트 배너 조회
     */
    @GET("v3/event-banner")
    suspend fun requestEventBanner(
        @Query("broadcastId") broadcastId: Long,
    ): ShoppingLiveEventBannerListResult

    /**
     * 소셜 라이브 프로모션 조회
     * GET /v1/promotions
     */
    @GET("v1/promotions")
    suspend fun requestPromotions(
        @Query("broadcastId") broadcastId: Long,
    ): ShoppingLivePromotionsResult

    /**
     * 소셜 라이브 채팅 생성
     * POST /v1/broadcast/{broadcastId}/comment
     */
    @POST("v1/broadcast/{id}/comment")
    suspend fun requestCreateChat(
        @Path("id") broadcastId: Long,
        @Query("status") status: String,
        @Body body: RequestBody,
    ): ShoppingLiveViewerLiveChatResult

    /**
     * 소셜 라이브 연결 체크
     * GET /v1/broadcast/{broadcastId}/auth/connected
     */
    @GET("v1/broadcast/{id}/auth/connected")
    fun requestSessionConnected(
        @Path("id") broadcastId: Long,
        @Query("statUniqueId") statUniqueId: String,
    ): Completable

    /**
     * 소셜 라이브 IO 연결
     * GET /v1/broadcast/{broadcastId}/auth
     */
    @GET("v1/broadcast/{id}/auth")
    fun requestSessionIo(
        @Path("id") broadcastId: Long,
        @Query("statUniqueId") statUniqueId: String,
    ): Single<LiveSessionIoResult>

    /**
     * 소셜 라이브 공유 URL 요청
     * GET /v1/broadcast/{broadcastId}/share-rebate-url
     */
    @GET("v1/broadcast/{broadcastId}/share-rebate-url")
    suspend fun requestShareUrl(
        @Path("broadcastId") broadcastId: Long,
    ): ShoppingLiveViewerShareUrlResult

    /**
     * 소셜 라이브 좋아요
     * POST /v1/broadcast/{broadcastId}/like
     */
    @POST("v1/broadcast/{id}/like")
    suspend fun requestLike(
        @Path("id") broadcastId: Long,
        @Body body: RequestBody,
    ): ShoppingLiveViewerLikeResult

    /**
     * 소셜 라이브 채팅 신고
     * POST /v1/broadcast/{broadcastId}/comment-report
     */
    @POST("v1/broadcast/{id}/comment-report")
    suspend fun requestChatReport(
        @Path("id") broadcastId: Long,
        @Body body: RequestBody,
    )

    /**
     * 약관 동의 여부 확인
     * GET /v2/user/agreement/is-accepted
     */
    @GET("v2/user/agreement/is-accepted")
    suspend fun requestAgreementIsAccepted(): List<ShoppingLiveViewerAgreementResult>

    /**
     * 라운지 URL 조회
     *
     * GET /v1/broadcast/{broadcastId}/lounge
     */
    @GET("v1/broadcast/{broadcastId}/lounge")
    suspend fun requestLounge(
        @Path("broadcastId") broadcastId: Long,
    ): ShoppingLiveLoungeResult

    /**
     * 소셜 라이브 시청 완료 요청
     *
     * POST /v1/broadcast/{broadcastId}/watched
     */
    @POST("v1/broadcast/{broadcastId}/watched")
    suspend fun requestWatched(
        @Path("broadcastId") broadcastId: Long,
    )

    /**
     * 라이브 방송 신고
     *
     * POST /v1/broadcast/{broadcastId}/declaration
     */
    @POST("v1/broadcast/{id}/declaration")
    suspend fun requestReport(
        @Path("id") broadcastId: Long,
        @Body body: RequestBody,
    )

    /**
     * 라이브 방송 신고 여부 체크
     *
     * GET /v1/broadcast/{broadcastId}/exist-declaration
     */
    @GET("v1/broadcast/{id}/exist-declaration?")
    suspend fun requestExistReport(
        @Path("id") broadcastId: Long,
    ): Boolean

    /**
     * 라이브 그룹 정보 조회
     *
     * GET /v1/broadcast-group/{groupId}
     */
    @GET("v1/broadcast-group/{id}")
    suspend fun requestGroupLiveInfo(
        @Path("id") groupId: Long,
        @Query("broadcastId") broadcastId: Long,
    ): ShoppingLiveViewerGroupLiveInfoResult

    /**
     * 라이브 그룹의 라이브 총 개수
     */
    @GET("v1/broadcast-group/{id}/counts")
    suspend fun requestGroupLiveCount(
        @Path("id") groupId: Long,
    ): ShoppingLiveViewerGroupLiveCountResult

    /**
     * 현재 라이브와 연관있는 라이브들 조회 API
     *
     * GET "v1/broadcast/{broadcastId}/lives/recommend-popup"
     */
    @GET("v1/broadcast/{id}/lives/recommend-popup")
    suspend fun requestLiveRecommendPopup(
        @Path("id") broadcastId: Long,
    ): ShoppingLiveViewerRecommendPopupListResult


    /**
     * 채널 쿠폰 발급
     * */
    @POST("v2/members/{channelNo}/coupons")
    suspend fun requestMembersCoupons(
        @Path("channelNo") channelNo: Long,
        @Query("couponPublicationNos") couponPublicationNos: List<String>,
    )

    /**
     * 채널 알림받기 설정
     */
    @POST("v1/channels/{channelId}/subscribe")
    suspend fun requestSubscribeOn(
        @Path("channelId") channelId: Long,
        @Query("broadcastId") broadcastId: Long?,
        @Query("shortclipId") shortClipId: Long?,
        @Query("nightPushAccepted") nightPushAccepted: Boolean,
        @Query("smartNotificationAccepted") smartNotificationAccepted: Boolean,
    )

    /**
     * 채널 알림받기 해제
     */
    @DELETE("v1/channels/{channelId}/unsubscribe")
    suspend fun requestSubscribeOff(
        @Path("channelId") channelId: Long,
        @Query("broadcastId") broadcastId: Long?,
        @Query("shortclipId") shortClipId: Long?,
    )

    /**
     * 채널 구독 여부 조회
     */
    @GET("v1/channels/{channelId}/is-subscribed")
    suspend fun requestIsSubscribe(
        @Path("channelId") channelId: Long,
    ): ShoppingLiveViewerSubscribeResult

    /**
     * 푸시 알림 설정
     */
    @POST("v1/notifications/subscribe")
    suspend fun requestNotificationsSubscribeOn(
        @Query("nightPushAccepted") nightPushAccepted: Boolean,
        @Query("viewerServiceId") viewerServiceId: String,
    ): ShoppingLiveNotificationSubscribeResult

    /**
     * 구독 시 쿠폰 발급
     */
    @POST("v1/channels/{channelId}/issue-subscribe-coupons")
    suspend fun requestIssueSubscribeCoupons(
        @Path("channelId") channelId: Long
    )

    /**
     * 공지 등록
     */
    @POST("v1/notice")
    suspend fun requestCreateLiveNotice(
        @Body body: RequestBody,
    )

    /**
     * 공지 해제
     */
    @DELETE("v1/notice/{id}")
    suspend fun requestDeleteLiveNotice(
        @Path("id") noticeId: Long,
        @Query("broadcastId") broadcastId: Long,
    )
}
