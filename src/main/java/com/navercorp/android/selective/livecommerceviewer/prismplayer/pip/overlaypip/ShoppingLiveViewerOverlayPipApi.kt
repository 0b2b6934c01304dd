/*
 * Retrofit endpoints for the overlay picture-in-picture player that fetch broadcast and video data
 * and report viewing duration. Retrofit fills each path placeholder from its @Path argument and
 * appends each @Query argument, with Booleans sent as true or false. Reads return an RxJava Single
 * of the parsed model, and the duration report returns a Completable.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ShoppingLiveViewerOverlayPipApi {

    /**
     * All seventeen query values are non-null parameters, so every one of them is always sent.
     */
    @GET("v3/broadcast/{id}/extras")
    fun requestLiveExtras(
        @Path("id") liveId: Long,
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
        @Query("tr") tr: String
    ): Single<ShoppingLiveExtraResult>

    /**
     * The group id fills the path and the broadcast id goes in the query, so swapping these two
     * Long arguments still compiles.
     */
    @GET("v1/broadcast-group/{id}")
    fun requestGroupLiveInfo(
        @Path("id") groupId: Long,
        @Query("broadcastId") broadcastId: Long
    ): Single<ShoppingLiveViewerGroupLiveInfoResult>

    /**
     * As a Completable, any response body is dropped and only success or failure reaches the
     * caller.
     */
    @GET("v1/broadcast/{id}/events/duration-time")
    fun requestDt(
        @Path("id") liveId: Long,
        @Query("durationTime") durationTime: Int,
        @Query("statUniqueId") statUniqueId: String,
        @Query("status") status: String,
        @Query("collectDurationTime") collectDurationTime: Boolean,
        @Query("viewerServiceId") viewerServiceId: String,
    ): Completable

    /**
     * Retrofit appends tr after the fixed flag, for example
     * v1/broadcast/42?needTimeMachine=true&tr=x.
     */
    @GET("v1/broadcast/{broadcastId}?needTimeMachine=true")
    fun requestLiveInfo(
        @Path("broadcastId") liveId: Long,
        @Query("tr") tr: String
    ): Single<ShoppingLiveViewerLiveInfoResult>

    /**
     * Uses the same fixed needTimeMachine flag as requestLiveInfo, but sends no tr value.
     */
    @GET("v2/broadcast/{id}/play-info?needTimeMachine=true")
    fun requestLivePlayback(@Path("id") liveId: Long): Single<ShoppingLiveVideoPlayBackResult>

    /**
     * Keyed by a vid string rather than a broadcast id, yet parsed into the same playback model.
     */
    @GET("v2/video/hls-url")
    fun requestVideoHlsUrl(@Query("vid") vid: String): Single<ShoppingLiveVideoPlayBackResult>

}
