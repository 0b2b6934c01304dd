/*
 * A stateless repository that turns live-viewer actions into remote API calls and hands back the
 * API's own result. Nearly every method calls ShoppingLiveViewerSandBoxRetrofit.liveApi, while
 * requestLcs goes through ShoppingLiveLcsRetrofit.lcsApi and
 * requestNoneNaverAuthTypeAgreementUpdate through liveViewerSolutionSandBoxApi. Suspend methods
 * have no try/catch, so any failure from the API reaches the calling coroutine.
 * requestConnectSessionIo, requestConnectedSessionIo and requestRxPlayback instead return an
 * RxJava Single or Completable, passed first through the main-thread subscribe extensions. Methods
 * that send a body serialize a model to a JSON object, stringify it and wrap it as an
 * application/json request body, and since the class holds no fields, calls share no state and
 * need no set order.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live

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
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveEventBannerListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveCountResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerLiveNoticeCreate
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerLiveReportCreate
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerShareUrlResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerChatCreate
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatListResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.chat.ShoppingLiveViewerLiveChatResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.LiveSessionIoResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeCompletableOnMain
import com.navercorp.android.selective.livecommerceviewer.tools.extension.subscribeObservableOnMain
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class ShoppingLiveViewerLiveRepository {
    /**
     * The list comes back exactly as the API returns it, so an empty list reaches the caller
     * unchanged.
     */
    suspend fun requestAgreementIsAccepted(): List<ShoppingLiveViewerAgreementResult> {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestAgreementIsAccepted()
    }

    suspend fun requestAlarmOff(
        channelId: Long, broadcastId: Long?, shortClipId: Long?
    ) {
        // Named arguments matter here because broadcastId and shortClipId share the type Long? and
        // could be swapped silently if passed by position; either may be null and is forwarded as
        // null.
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestSubscribeOff(
            channelId = channelId,
            broadcastId = broadcastId,
            shortClipId = shortClipId,
        )
    }

    suspend fun requestAlarmOn(
        channelId: Long,
        broadcastId: Long?,
        shortClipId: Long?,
        nightPushAccepted: Boolean,
        smartNotificationAccepted: Boolean
    ) {
        // Same id handling as requestAlarmOff, plus the two consent flags, which are both Boolean
        // and are therefore also passed by name.
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestSubscribeOn(
            channelId = channelId,
            broadcastId = broadcastId,
            shortClipId = shortClipId,
            nightPushAccepted = nightPushAccepted,
            smartNotificationAccepted = smartNotificationAccepted,
        )
    }

    suspend fun requestChatReport(liveId: Long, commentNo: Long) {
        // The comment number is wrapped in a report model and serialized, so the server receives
        // it in the JSON body rather than in the call's other arguments.
        val requestBody = ShoppingLiveViewerReportCreate(
            commentNo = commentNo
        ).toJsonObject().toString().toRequestBody("application/json".toMediaType())

        // The caller's liveId is sent under the API's broadcastId name.
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestChatReport(
            broadcastId = liveId, body = requestBody
        )
    }

    fun requestConnectSessionIo(liveId: Long, statUniqueId: String): Single<LiveSessionIoResult> {
        // Returns a Single instead of suspending, after routing it through
        // subscribeObservableOnMain, so callers compose it with RxJava rather than coroutines.
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestSessionIo(liveId, statUniqueId)
            .subscribeObservableOnMain()
    }

    fun requestConnectedSessionIo(liveId: Long, statUniqueId: String): Completable {
        // Takes the same liveId and statUniqueId pair as requestConnectSessionIo but yields only
        // completion or error, with no payload.
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestSessionConnected(
            liveId, statUniqueId
        ).subscribeCompletableOnMain()
    }

    suspend fun requestCreateChat(
        liveId: Long, contents: String, status: String, commentType: String,
    ): ShoppingLiveViewerLiveChatResult {
        // Only contents and commentType go into the body; the model is passed through
        // getDisplayNickNameIfLiveSolution before serialization, so whatever that returns is what
        // is sent.
        val requestBody = ShoppingLiveViewerChatCreate(
            contents = contents, commentType = commentType
        ).getDisplayNickNameIfLiveSolution().toJsonObject()
            .toString().toRequestBody("application/json".toMediaType())

        // status travels as a separate argument next to the body, not inside the JSON.
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestCreateChat(
            broadcastId = liveId, status = status, body = requestBody
        )
    }

    suspend fun requestCreateLiveNotice(notice: ShoppingLiveViewerLiveNoticeCreate) {
        // The notice model is serialized whole, so every identifier the server needs must already
        // be set on it; no live id is passed separately.
        val requestBody = notice.toJsonObject().toString().toRequestBody("application/json".toMediaType())

        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestCreateLiveNotice(requestBody)
    }

    suspend fun requestDeleteLiveNotice(noticeId: Long, liveId: Long) {
        // Passed by position, noticeId first and liveId second, so this order must match the API
        // declaration or the two Long ids are swapped.
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestDeleteLiveNotice(noticeId, liveId)
    }

    /**
     * collectDurationTime defaults to false, so callers that omit it send false.
     */
    suspend fun requestDt(
        liveId: Long, durationTime: Int, statUniqueId: String, status: String, viewerServiceId: String, collectDurationTime: Boolean = false
    ) {
        // Positional call whose order differs from this method's parameter list:
        // collectDurationTime is sent fifth and viewerServiceId last, matching the API signature
        // rather than the order above; reordering either list without the other mixes up the
        // strings and the Boolean.
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestDt(
            liveId,
            durationTime,
            statUniqueId,
            status,
            collectDurationTime,
            viewerServiceId
        )
    }

    suspend fun requestEventBanner(liveId: Long): ShoppingLiveEventBannerListResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestEventBanner(liveId)
    }

    /**
     * The Boolean is taken directly from the API response with no further mapping.
     */
    suspend fun requestExistReport(liveId: Long): Boolean {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestExistReport(liveId)
    }

    suspend fun requestGroupLiveCount(groupId: Long): ShoppingLiveViewerGroupLiveCountResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestGroupLiveCount(groupId)
    }

    suspend fun requestGroupLiveInfo(groupId: Long, liveId: Long): ShoppingLiveViewerGroupLiveInfoResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestGroupLiveInfo(groupId, liveId)
    }

    suspend fun requestIsAlarmOn(channelId: Long): ShoppingLiveViewerSubscribeResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestIsSubscribe(channelId)
    }

    suspend fun requestIssueSubscribeCoupons(channelId: Long) {
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestIssueSubscribeCoupons(channelId)
    }

    suspend fun requestLcs(lcsUrl: String) {
        // The URL string is handed whole to a separate Retrofit client, so this call does not use
        // the liveApi base setup.
        ShoppingLiveLcsRetrofit.lcsApi.requestLcs(lcsUrl)
    }

    suspend fun requestLike(liveId: Long, count: Int, status: String): ShoppingLiveViewerLikeResult {
        // count and status are passed by position into the like model, so the model's constructor
        // order decides which field each becomes.
        val requestBody = ShoppingLiveViewerLikeCreate(
            count,
            status,
        ).toJsonObject().toString().toRequestBody("application/json".toMediaType())

        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestLike(liveId, requestBody)
    }

    suspend fun requestLiveChatList(liveId: Long, next: Long): ShoppingLiveViewerLiveChatListResult {
        // The parameter named next is forwarded as lastCommentNo, so whatever comment number the
        // caller holds becomes the API's paging cursor.
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestLiveChatList(
            broadcastId = liveId, lastCommentNo = next
        )
    }

    suspend fun requestLiveExtras(
        liveId: Long, requestParams: ShoppingLiveExtraRequestParams
    ): ShoppingLiveExtraResult {
        // Each field of requestParams is copied into its own named argument; a field added to
        // ShoppingLiveExtraRequestParams is not sent until it is also added here.
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestLiveExtras(
            broadcastId = liveId,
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
    }

    suspend fun requestLiveInfo(liveId: Long, tr: String): ShoppingLiveViewerLiveInfoResult {
        // tr is forwarded unchanged beside the broadcast id.
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestLiveInfo(
            broadcastId = liveId, tr = tr
        )
    }

    suspend fun requestLivePlayback(liveId: Long): ShoppingLiveVideoPlayBackResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestLivePlayback(liveId)
    }

    suspend fun requestLiveRecommendPopup(liveId: Long): ShoppingLiveViewerRecommendPopupListResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestLiveRecommendPopup(liveId)
    }

    suspend fun requestLounge(liveId: Long): ShoppingLiveLoungeResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestLounge(liveId)
    }

    suspend fun requestMembersCoupons(channelId: Long, couponList: List<String>) {
        // The coupon list is forwarded as given; an empty list is still sent.
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestMembersCoupons(channelId, couponList)
    }

    suspend fun requestNoneNaverAuthTypeAgreementUpdate(types: Array<String>) {
        // Uses liveViewerSolutionSandBoxApi rather than liveApi, so it follows that API object's
        // configuration.
        ShoppingLiveViewerSandBoxRetrofit.liveViewerSolutionSandBoxApi.requestNoneNaverAuthTypeAgreementUpdate(types)
    }

    suspend fun requestNotificationsSubscribeOn(nightPushAccepted: Boolean): ShoppingLiveNotificationSubscribeResult {
        // The viewer service id is read from ShoppingLiveViewerSdkConfigsManager at call time,
        // unlike requestPv and requestDt, where the caller supplies it.
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestNotificationsSubscribeOn(
            nightPushAccepted,
            ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()
        )
    }

    suspend fun requestPromotions(liveId: Long): ShoppingLivePromotionsResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestPromotions(liveId)
    }

    suspend fun requestPv(
        liveId: Long,
        from: String,
        replay: Boolean,
        srk: String,
        statUniqueId: String,
        status: String,
        viewerServiceId: String,
        eventBroadcast: Boolean
    ) {
        // Eight positional arguments, three of them String and two Boolean, so the order here must
        // stay aligned with the API declaration or values land in the wrong fields without a
        // compile error.
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestPv(
            liveId,
            from,
            replay,
            srk,
            statUniqueId,
            status,
            viewerServiceId,
            eventBroadcast,
        )
    }

    suspend fun requestReport(liveId: Long, report: ShoppingLiveViewerLiveReportCreate) {
        // Same JSON-body pattern as requestCreateLiveNotice, with liveId sent as broadcastId next
        // to the body.
        val requestBody = report.toJsonObject().toString().toRequestBody("application/json".toMediaType())
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestReport(broadcastId = liveId, body = requestBody)
    }

    fun requestRxPlayback(liveId: Long): Single<ShoppingLiveVideoPlayBackResult> {
        // RxJava counterpart of requestLivePlayback: same result type, but returned as a Single
        // that has passed through subscribeObservableOnMain.
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestRxPlayback(liveId)
            .subscribeObservableOnMain()
    }

    suspend fun requestShareUrl(liveId: Long): ShoppingLiveViewerShareUrlResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestShareUrl(liveId)
    }

    /**
     * Looks playback up by a video id string instead of a live id, yet yields the same result type
     * as requestLivePlayback.
     */
    suspend fun requestVideoHlsUrl(vid: String): ShoppingLiveVideoPlayBackResult {
        return ShoppingLiveViewerSandBoxRetrofit.liveApi.requestVideoHlsUrl(vid)
    }

    suspend fun requestWatched(liveId: Long) {
        // Returns nothing; the only outcome visible to the caller is normal completion or a thrown
        // failure.
        ShoppingLiveViewerSandBoxRetrofit.liveApi.requestWatched(liveId)
    }
}
