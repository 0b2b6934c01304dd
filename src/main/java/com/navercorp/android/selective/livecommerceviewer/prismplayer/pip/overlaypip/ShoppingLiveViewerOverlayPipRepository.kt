/*
 * A thin data layer for the overlay picture-in-picture player. Each method forwards its arguments
 * to the matching call on ShoppingLiveViewerSandBoxRetrofit.overlayPip. It then returns the
 * resulting Single or Completable after passing it through a shared subscribe extension from the
 * tools package. No state is kept between calls.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeCompletableOnMain
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeObservableOnMain
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Holds no fields, so separate instances behave identically.
 */
internal class ShoppingLiveViewerOverlayPipRepository {
    /**
     * Unpacks the request params field by field into the API's query arguments, while liveId is
     * passed separately because it fills the URL path.
     */
    fun requestLiveExtras(
        liveId: Long,
        requestParams: ShoppingLiveExtraRequestParams
    ): Single<ShoppingLiveExtraResult> {
        // Named arguments keep the many same-typed Booleans from being shifted into the wrong
        // query slot.
        return ShoppingLiveViewerSandBoxRetrofit
            .overlayPip
            .requestLiveExtras(
                liveId = liveId,
                statUniqueId = requestParams.statUniqueId,
                coupons = requestParams.coupons,
                eventSupplyInfo = requestParams.eventSupplyInfo,
                extraAuthority = requestParams.extraAuthority,
                extraCount = requestParams.extraCount,
                hasBridge = requestParams.hasBridge,
                recentNotice = requestParams.recentNotice,
                rewardConfig = requestParams.rewardConfig,
                shareRebatePolicy = requestParams.shareRebatePolicy,
                benefits = requestParams.benefits,
                liveSubscribeInfo = requestParams.liveSubscribeInfo,
                replyCommentCount = requestParams.replyCommentCount,
                viewerServiceId = requestParams.viewerServiceId,
                polling = requestParams.polling,
                extraPollingInterval = requestParams.extraPollingInterval,
                commentPollingInterval = requestParams.commentPollingInterval,
                tr = requestParams.tr
            )
            .subscribeObservableOnMain()
    }

    /**
     * The caller's liveId is sent as the API's broadcastId query, and groupId fills the path.
     */
    fun requestGroupLiveInfo(groupId: Long, liveId: Long): Single<ShoppingLiveViewerGroupLiveInfoResult> {
        return ShoppingLiveViewerSandBoxRetrofit.overlayPip.requestGroupLiveInfo(
            groupId,
            liveId
        ).subscribeObservableOnMain()
    }

    /**
     * Defaults collectDurationTime to false, so callers that omit it send
     * collectDurationTime=false.
     */
    fun requestDt(
        liveId: Long,
        durationTime: Int,
        statUniqueId: String,
        status: String,
        collectDurationTime: Boolean = false
    ): Completable {
        // viewerServiceId is read from ShoppingLiveViewerSdkConfigsManager on each call rather
        // than taken from the caller, so a change in SDK config shows up in the next report.
        return ShoppingLiveViewerSandBoxRetrofit.overlayPip.requestDt(
            liveId = liveId,
            durationTime = durationTime,
            statUniqueId = statUniqueId,
            status = status,
            collectDurationTime = collectDurationTime,
            viewerServiceId = ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()
        ).subscribeCompletableOnMain()
    }

    /**
     * Passes tr through unchanged, because the needTimeMachine flag is already fixed in the API's
     * URL.
     */
    fun requestLiveInfo(liveId: Long, tr: String): Single<ShoppingLiveViewerLiveInfoResult> {
        return ShoppingLiveViewerSandBoxRetrofit.overlayPip.requestLiveInfo(liveId, tr).subscribeObservableOnMain()
    }

    /**
     * Fetches playback info by broadcast id, using the same shared subscribe extension as the
     * other reads.
     */
    fun requestLivePlayback(liveId: Long): Single<ShoppingLiveVideoPlayBackResult> {
        return ShoppingLiveViewerSandBoxRetrofit.overlayPip.requestLivePlayback(liveId).subscribeObservableOnMain()
    }

    /**
     * Fetches playback info by vid instead of by a broadcast id.
     */
    fun requestVideoHlsUrl(vid: String): Single<ShoppingLiveVideoPlayBackResult> {
        return ShoppingLiveViewerSandBoxRetrofit.overlayPip.requestVideoHlsUrl(vid).subscribeObservableOnMain()
    }
}
