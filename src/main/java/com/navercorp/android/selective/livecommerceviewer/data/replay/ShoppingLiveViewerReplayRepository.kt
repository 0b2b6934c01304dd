/*
 * Wraps the replay viewer's network calls as suspend functions, each passing its arguments to a
 * Retrofit API object and returning that call's result unchanged. Most calls go to the replay API
 * on the sandbox Retrofit holder; one goes to liveViewerSolutionSandBoxApi and one to the LCS
 * Retrofit. The class keeps no state, so calls need no set order and any instance behaves like any
 * other. Nothing here catches errors, so callers run these from a coroutine and handle whatever
 * the underlying call throws. The report, chat report and like calls build their bodies by turning
 * a model into JSON text sent as application/json.
 */
package com.navercorp.android.selective.livecommerceviewer.data.replay

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.lcs.ShoppingLiveLcsRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.api.sandbox.ShoppingLiveViewerSandBoxRetrofit
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveNotificationSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerReportCreate
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.like.ShoppingLiveViewerLikeCreate
import com.navercorp.android.selective.livecommerceviewer.data.common.model.like.ShoppingLiveViewerLikeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerLiveReportCreate
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveSubtitleResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerFaqListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplayChatListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplayNoticeListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.ShoppingLiveViewerReplyListResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.product.ShoppingLiveViewerReplayProductResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class ShoppingLiveViewerReplayRepository {

    suspend fun requestAgreementIsAccepted(): List<ShoppingLiveViewerAgreementResult> =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestAgreementIsAccepted()

    /**
     * Maps to the subscribe-off endpoint. The nullable broadcast and short clip ids are forwarded
     * as they are, so what a null means is decided by the API declaration, not here.
     */
    suspend fun requestAlarmOff(
        channelId: Long,
        broadcastId: Long?,
        shortClipId: Long?
    ) = ShoppingLiveViewerSandBoxRetrofit.replayApi.requestSubscribeOff(channelId, broadcastId, shortClipId)

    /**
     * Named arguments keep the two Boolean flags from being swapped silently if the API's
     * parameter order changes.
     */
    suspend fun requestAlarmOn(
        channelId: Long,
        broadcastId: Long?,
        shortClipId: Long?,
        nightPushAccepted: Boolean,
        smartNotificationAccepted: Boolean
    ) = ShoppingLiveViewerSandBoxRetrofit.replayApi.requestSubscribeOn(
        channelId = channelId,
        broadcastId = broadcastId,
        shortClipId = shortClipId,
        nightPushAccepted = nightPushAccepted,
        smartNotificationAccepted = smartNotificationAccepted
    )

    /**
     * The body holds only the comment number: the model goes through toJsonObject, then toString,
     * and the text is sent with the application/json media type.
     */
    suspend fun requestChatReport(liveId: Long, commentNo: Long) =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestChatReport(
            liveId = liveId,
            requestBody = ShoppingLiveViewerReportCreate(commentNo = commentNo).toJsonObject()
                .toString().toRequestBody("application/json".toMediaType())
        )

    /**
     * This call is positional, and collectDurationTime goes fifth, before viewerServiceId, which
     * is not this method's parameter order. Reordering either list without the other would send
     * values to the wrong parameters. collectDurationTime defaults to false when omitted.
     */
    suspend fun requestDt(
        liveId: Long,
        durationTime: Int,
        statUniqueId: String,
        status: String,
        viewerServiceId: String,
        collectDurationTime: Boolean = false
    ) =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestDt(liveId, durationTime, statUniqueId, status, collectDurationTime, viewerServiceId)

    /**
     * The return type is whatever the API method declares, since none is written here.
     */
    suspend fun requestExistReport(liveId: Long) =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestExistReport(liveId)

    suspend fun requestFaqList(liveId: Long): ShoppingLiveViewerFaqListResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestFaqList(liveId)

    suspend fun requestIsAlarmOn(channelId: Long): ShoppingLiveViewerSubscribeResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestIsSubscribe(channelId)

    /**
     * Uses the LCS Retrofit rather than the sandbox one, and returns Unit, dropping whatever the
     * LCS call returns. The URL is forwarded untouched.
     */
    suspend fun requestLcs(lscUrl: String) {
        ShoppingLiveLcsRetrofit.lcsApi.requestLcs(lscUrl)
    }

    /**
     * The status argument is stored in the like model's vtk field. For example, count 3 with
     * status s sends a JSON body carrying count 3 and vtk s.
     */
    suspend fun requestLike(liveId: Long, count: Int, status: String): ShoppingLiveViewerLikeResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestLike(
            liveId = liveId,
            requestBody = ShoppingLiveViewerLikeCreate(
                count = count,
                vtk = status
            ).toJsonObject().toString().toRequestBody("application/json".toMediaType())
        )

    /**
     * tr is forwarded positionally beside the live id, with no checks or changes.
     */
    suspend fun requestLiveInfo(liveId: Long, tr: String): ShoppingLiveViewerLiveInfoResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestLiveInfo(liveId, tr)

    suspend fun requestLounge(liveId: Long): ShoppingLiveLoungeResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestLounge(liveId)

    /**
     * The only call routed to liveViewerSolutionSandBoxApi instead of replayApi; the types array
     * is passed through as given.
     */
    suspend fun requestNoneNaverAuthTypeAgreementUpdate(types: Array<String>) =
        ShoppingLiveViewerSandBoxRetrofit.liveViewerSolutionSandBoxApi.requestNoneNaverAuthTypeAgreementUpdate(
            types
        )

    /**
     * The viewer service id is not a parameter. It is read from
     * ShoppingLiveViewerSdkConfigsManager on every call, so it reflects the configuration at that
     * moment.
     */
    suspend fun requestNotificationsSubscribeOn(nightPushAccepted: Boolean): ShoppingLiveNotificationSubscribeResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestNotificationsSubscribeOn(
            nightPushAccepted,
            ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()
        )

    suspend fun requestPromotions(liveId: Long): ShoppingLivePromotionsResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestPromotions(liveId)

    /**
     * All eight values are passed positionally, so this list must stay in the same order as the
     * API declaration. The two Booleans and five Strings could be swapped with no compile error.
     */
    suspend fun requestPv(
        liveId: Long,
        from: String,
        replay: Boolean,
        srk: String,
        statUniqueId: String,
        status: String,
        viewerServiceId: String,
        eventBroadcast: Boolean
    ) =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestPv(
            liveId,
            from,
            replay,
            srk,
            statUniqueId,
            status,
            viewerServiceId,
            eventBroadcast
        )

    /**
     * The last comment number and creation time are forwarded together with includeBeforeComment.
     * size defaults to 100 when the caller leaves it out.
     */
    suspend fun requestReplayChatList(
        liveId: Long,
        includeBeforeComment: Boolean,
        lastCommentNo: Long,
        lastCreatedAtMilli: Long,
        size: Int = 100
    ): ShoppingLiveViewerReplayChatListResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestReplayChatList(
            liveId,
            includeBeforeComment,
            lastCommentNo,
            lastCreatedAtMilli,
            size
        )

    suspend fun requestReplayExtras(liveId: Long): ShoppingLiveReplayExtraResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestReplayExtras(liveId)

    /**
     * Named arguments forward the flag and the next value unchanged; no paging state is kept
     * between calls.
     */
    suspend fun requestReplayNoticeList(
        liveId: Long,
        includeBefore: Boolean,
        next: Long
    ): ShoppingLiveViewerReplayNoticeListResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestReplayNoticeList(
            liveId = liveId,
            includeBefore = includeBefore,
            next = next,
        )

    /**
     * Same forwarding as the notice list, plus tr, all passed by name.
     */
    suspend fun requestReplayProducts(
        liveId: Long,
        includeBefore: Boolean,
        next: Long,
        tr : String
    ): ShoppingLiveViewerReplayProductResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestReplayProducts(
            liveId = liveId,
            includeBefore = includeBefore,
            next = next,
            tr = tr
        )

    /**
     * Single-argument pass-through keyed by the live id.
     */
    suspend fun requestReplayRecommendPopup(liveId: Long): ShoppingLiveViewerRecommendPopupListResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestReplayRecommendPopup(liveId)

    /**
     * Every call sends null as the second argument and 20 as the third, so only liveId varies and
     * callers cannot choose those values.
     */
    suspend fun requestReplyList(liveId: Long): ShoppingLiveViewerReplyListResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestReplyList(liveId, null, 20)

    /**
     * The whole caller-built report model is serialized, so every field it holds ends up in the
     * JSON body.
     */
    suspend fun requestReport(
        liveId: Long,
        report: ShoppingLiveViewerLiveReportCreate
    ) = ShoppingLiveViewerSandBoxRetrofit.replayApi.requestReport(
        liveId = liveId,
        requestBody = report.toJsonObject().toString()
            .toRequestBody("application/json".toMediaType())
    )

    suspend fun requestSubtitleValid(liveId: Long): ShoppingLiveSubtitleResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestSubtitleValid(liveId)

    /**
     * Keyed by the vid string rather than a live id, unlike most calls here.
     */
    suspend fun requestVideoHlsUrl(vid: String): ShoppingLiveVideoPlayBackResult =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestVideoHlsUrl(vid)

    /**
     * The return type is inferred from the API method; the result is passed straight back.
     */
    suspend fun requestWatched(liveId: Long) =
        ShoppingLiveViewerSandBoxRetrofit.replayApi.requestWatched(liveId)
}
