/*
 * Runs the overlay picture-in-picture viewer for one live or replay broadcast: it fetches
 * broadcast info, playback URLs, extras, group info and watch-time events through the repository,
 * and turns the results into LiveData that the PIP view observes. Polling-manager callbacks,
 * socket events and network-availability callbacks all feed into a small set of handlers, chiefly
 * onSuccessLiveInfoResult, which updates the shared liveInfoResult, the status LiveData,
 * player-init requests and the socket/polling mode. The host calls onStartPip first, which
 * registers network listeners, restores the watching time and starts polling. onStop and onRestart
 * toggle polling, and onFinishPip releases polling, socket, network callback and every Rx
 * subscription. Fields such as playerState, isLiveTimeMachine and watchingTimeMillisecond are
 * written by these callbacks and read by later requests.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveVideoPlayBackResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.overlaypip.ShoppingLiveViewerOverlayPipLiveStatusViewInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerSocketGroupLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsHolder
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveViewerRewardConfigResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.getSatisfyingRewardPolicy
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoBroadcastResult
import com.navercorp.android.selective.livecommerceviewer.prismplayer.isPlayerAlive
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addTo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetWorkCallbackListener
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackOverlayPipHelper
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLiveOverlayPipPollingManager
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLivePollingCallbackListener
import com.navercorp.android.selective.livecommerceviewer.tools.polling.PollingType
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShoppingLiveOverlayPipPollingManager
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveRewardPreferenceHelper
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveSocketManager
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveViewerSocketListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

/**
 * Implements the socket, polling and network listener interfaces so the managers it creates can
 * call straight back into it. statUniqueId gates the watch-time and extras requests: when it is
 * null, requestDt and requestExtras return without calling the server, and the extras params
 * holder is never initialised.
 */
class ShoppingLiveViewerOverlayPipViewModel(
    val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val statUniqueId: String?,
) : ShoppingLiveViewerSocketListener,
    IShoppingLivePollingCallbackListener,
    NetWorkCallbackListener,
    IShoppingLiveViewerOverlayPipViewModel {

    companion object {
        private val TAG: String = ShoppingLiveViewerOverlayPipViewModel::class.java.simpleName

        /**
         * Debounce window for refresh taps: several taps within 500 ms collapse into a single
         * requestLiveInfo, fired 500 ms after the last tap.
         */
        private const val REFRESH_CLICK_DEBOUNCE_MILLI: Long = 500
        /**
         * One second in milliseconds, added to watchingTimeMillisecond on each LIVE_REWARD_CHECK
         * polling callback that passes the status checks.
         */
        private const val MILLISECOND = 1000L
    }

    /**
     * Owns every Rx subscription made here: requests, the event-bus receiver and the refresh
     * debounce. onFinishPip disposes it, and RxJava disposes anything added to a disposed
     * CompositeDisposable at once, so onFinishPip has to be the last call.
     */
    private val disposables = CompositeDisposable()
    /**
     * Fed by onClickRefresh but consumed only after subscribeClickRefreshDebounce runs, which
     * happens in onStartPip for live viewers only. A PublishSubject keeps no values, so taps
     * before that, or in replay, are dropped.
     */
    private val clickRefreshDebounce by lazy { PublishSubject.create<Unit>() }

    private val viewerRepository by lazy { ShoppingLiveViewerOverlayPipRepository() }

    /**
     * Raw broadcast status, kept private. requestDt sends its name and updateWatchingTime checks
     * it. It is also the mediator source that maps each status to a status-view message.
     */
    private val _liveStatus = MutableLiveData<ShoppingLiveStatus?>()
    /**
     * Holds the first non-null standby image only; see showStandByImage.
     */
    private val _standByImage = MutableLiveData<String>()
    val standByImage: LiveData<String> get() = _standByImage

    private val _vodImage = MutableLiveData<String?>()
    val vodImage: LiveData<String?> get() = _vodImage

    /**
     * Emits player info each time requestInitLivePlayer decides the live player must be started or
     * restarted.
     */
    private val _initLivePlayer = MutableLiveData<ShoppingLivePlayerInfo>()
    val initLivePlayer: LiveData<ShoppingLivePlayerInfo> get() = _initLivePlayer

    /**
     * A null value tells the view there is no standby video. distinctUntilChanged keeps
     * consecutive equal values from being re-emitted to the view.
     */
    private val _initStandbyPlayer = MutableLiveData<ShoppingLivePlayerInfo?>()
    val initStandbyPlayer: LiveData<ShoppingLivePlayerInfo?> =
        _initStandbyPlayer.distinctUntilChanged()

    private val _setVodImageVisibility = MutableLiveData<Boolean>()
    val setVodImageVisibility: LiveData<Boolean> = _setVodImageVisibility.distinctUntilChanged()

    /**
     * Written in two ways: by the sources added in initShowLiveStatusView, and directly by
     * updateLiveStatusView from player-state, standby and play-start handlers. The latest write
     * wins.
     */
    private val _showLiveStatusView = MediatorLiveData<ShoppingLiveViewerOverlayPipLiveStatusViewInfo>()
    val showLiveStatusView: LiveData<ShoppingLiveViewerOverlayPipLiveStatusViewInfo> =
        _showLiveStatusView.distinctUntilChanged()

    private val _showLoadingView = MutableLiveData<Boolean>()
    val showLoadingView: LiveData<Boolean> = _showLoadingView.distinctUntilChanged()

    /**
     * Trigger for the finish message. It reaches the view only through the mediator, and only for
     * live viewers.
     */
    private val _showLiveFinishView = MutableLiveData<Unit>()
    private val _restartStandbyPlayer = MutableLiveData<Unit>()
    val restartStandbyPlayer: LiveData<Unit> get() = _restartStandbyPlayer

    /**
     * Posted once per onStartPip.
     */
    private val _playIfPopPlayerBlocks = MutableLiveData<Unit>()
    val playIfPopPlayerBlocks: LiveData<Unit> get() = _playIfPopPlayerBlocks

    private val liveId = viewerRequestInfo.liveId

    /**
     * Interval passed as durationTime on each LIVE_DURATION_TIME poll. It stays at 30000 unless
     * the first live-info response supplies a value.
     */
    private var dtPollingIntervalInMillis = 30000L

    /**
     * Supplies the POLLING and LONG_POLLING params that requestExtras sends. It is initialised
     * only when statUniqueId is present.
     */
    private val liveExtraRequestParamsHolder = ShoppingLiveExtraRequestParamsHolder().apply {
        statUniqueId?.let { init(it, viewerRequestInfo.tr) }
    }

    /**
     * Latest broadcast info, null until the first successful response. onSuccessLiveInfoResult
     * uses that null to detect the first response, and socket updates are ignored while it is
     * null.
     */
    var liveInfoResult: ShoppingLiveViewerLiveInfoResult? = null
        private set
    /**
     * One helper shared by every dt failure for an external viewer. It is created on the first
     * failure, reused for later ones, and reset to null by onSuccessIfSolution after a dt request
     * succeeds.
     */
    private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? = null
    /**
     * Last player state, set by onStartPip and onPlayerStateChanged. requestInitLivePlayer and the
     * finish check read it.
     */
    private var playerState = PrismPlayer.State.IDLE
    private var isLiveTimeMachine = false
    /**
     * In-flight guard for the standby-video URL request. Both the success and error handlers reset
     * it.
     */
    private var isRequestStandbyVid = false
    /**
     * Accumulated watch time for this live, restored from preferences in onStartPip and persisted
     * on every increment.
     */
    private var watchingTimeMillisecond = 0L
    private var rewardConfigurationResult: ShoppingLiveViewerRewardConfigResult? = null

    /**
     * Created on first use, which is the network-listener registration in onStartPip. The view
     * model is its only callback listener, so every polling tick arrives in callBackAtPollingTime.
     */
    private val pollingManager: IShoppingLiveOverlayPipPollingManager by lazy {
        ShoppingLiveOverlayPipPollingManager(viewerRequestInfo, liveExtraRequestParamsHolder).apply {
            setCallbackListeners(listOf(this@ShoppingLiveViewerOverlayPipViewModel))
        }
    }

    /**
     * Created on first use. It shares the view model's disposables, so its subscriptions die with
     * onFinishPip.
     */
    private val socketManager by lazy {
        ShoppingLiveSocketManager(liveId, disposables).apply {
            setSocketConfig(getSocketConfig())
        }
    }
    /**
     * Built eagerly, but the listeners are added only in onStartPip.
     */
    private val networkHelper = NetworkCallbackOverlayPipHelper().apply { initNetworkListener() }

    /**
     * Computed once at construction. requestInitLivePlayer and a few other checks call isLive()
     * again.
     */
    val isLive = viewerRequestInfo.isLive()

    /**
     * initShowLiveStatusView wires the mediator sources. initEventBusReceivers clears disposables
     * before adding its receiver; at construction nothing else is subscribed yet, so the clear
     * drops nothing.
     */
    init {
        initShowLiveStatusView()
        initEventBusReceivers()
    }

    /**
     * Sends a watch-time event for the current status. It returns silently when statUniqueId is
     * null, and logs and returns when liveId is 0, the status is unknown or empty, or statUniqueId
     * is empty. Otherwise it passes the enum name and the current watchingTimeMillisecond to
     * requestDtApi. The 30000 default is not used by the two callers in this class, which always
     * pass a value.
     */
    private fun requestDt(collectDurationTime: Boolean = false, durationTime: Int = 30000) {
        val statUniqueId = this.statUniqueId ?: return

        val status = _liveStatus.value?.name

        if (liveId == 0L || status.isNullOrEmpty() || statUniqueId.isEmpty()) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > requestDt 요청안함 > liveId:$liveId " +
                        " status:$status " +
                        " statUniqueId:$statUniqueId > ${viewerRequestInfo.viewerInfoString}"
            )
            return
        }

        requestDtApi(
            liveId = liveId,
            durationTime = durationTime,
            watchingTimeMillisecond = watchingTimeMillisecond,
            statUniqueId = statUniqueId,
            status = status,
            collectDurationTime = collectDurationTime
        )
    }

    /**
     * Returns true when the response asks for a web view or for a redirect to another live. It
     * only logs; the caller opens the full viewer and stops handling the response.
     */
    private fun hasRedirectUrl(result: ShoppingLiveViewerLiveInfoResult): Boolean {
        return when {
            result.needShowWebView(result.redirectUrl) -> {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > hasRedirectUrl > needShowWebView, response:${result.redirectUrl}"
                )
                true
            }

            result.needRedirectLive() -> {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "$TAG > hasRedirectUrl > changeLiveByRequestInfo, response:${result.redirectUrl}"
                )
                true
            }

            else -> false
        }
    }

    /**
     * A reward event is sent only when the reward config returns a policy with a duration for the
     * current watch time and the comment-written-once flag for this live is set. Example: at 65000
     * ms with a qualifying policy and the flag set, the policy duration is stored as outdated, and
     * requestDt runs with collectDurationTime = true and durationTime = 65000.
     */
    private fun checkSatisfyingWatchingReward() {
        val satisfyingRewardPolicy =
            rewardConfigurationResult?.getSatisfyingRewardPolicy(liveId, watchingTimeMillisecond)
        val writeCommentOnced = ShoppingLiveRewardPreferenceHelper.getWriteCommentOnce(liveId)

        if (satisfyingRewardPolicy?.durationTime != null && writeCommentOnced) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "${if (ShoppingLiveViewerPipManager.isPipMode()) "PIP" else "풀뷰어"}: 시청보상 됨, " +
                        "statUniqueId=$statUniqueId, " +
                        "watchingTime=$watchingTimeMillisecond " +
                        "로그인여부=${ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()}, " +
                        "userId=${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}"
            )
            ShoppingLiveRewardPreferenceHelper.setOutdatedRewardDuration(
                liveId,
                satisfyingRewardPolicy.durationTime
            )
            requestDt(true, watchingTimeMillisecond.toInt())
        }
    }

    /**
     * Any login or logout on the event bus hands the viewer over to the full-screen viewer.
     */
    private fun initEventBusReceivers() {
        with(disposables) {
            clear()
            add(
                EventBus.receive().filter {
                    it is Events.Login || it is Events.Logout
                }.subscribe {
                    showShoppingLiveFullViewer()
                }
            )
        }
    }

    /**
     * Guards, in order: null params, liveId 0, missing statUniqueId, and a POLLING request while
     * the known status is not on air. When liveInfoResult or its status is still null, the elvis
     * yields true, so POLLING extras are still requested before the first live-info response
     * arrives.
     */
    private fun requestExtras(params: ShoppingLiveExtraRequestParams?) {
        // Polling or LongPolling인 경우만 해당됨
        if (params == null) {
            return
        }

        if (liveId == 0L) {
            return
        }

        if (statUniqueId == null) {
            return
        }

        if (params.type == ShoppingLiveExtraRequestParamsType.POLLING &&
            !(liveInfoResult?.status?.isLiveOnAir() ?: true)
        ) {
            return
        }

        viewerRepository.requestLiveExtras(
            liveId = liveId,
            requestParams = params,
        ).subscribe(
            { response ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "API 응답(성공) : v3/broadcast/{id}/extras - $TAG > requestLiveExtras() : \n" +
                            "(1) 요청데이터 : liveId=$liveId, externalServiceId=${viewerRequestInfo.externalServiceId}" +
                            ", type:${params.type} \n" +
                            "(2) 응답데이터 : response=$response"
                )

                // Routes the response by the request type; see onSuccessLiveExtraResult.
                onSuccessLiveExtraResult(params, response)
            },
            { error ->
                val errorResult = RetrofitErrorUtils.handleError(error)

                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : v3/broadcast/{id}/extras - $TAG > requestLiveExtras() : \n" +
                            "(1) 요청데이터 : liveId=${liveId}, externalServiceId=${viewerRequestInfo.externalServiceId}" +
                            ", type:${params.type} \n" +
                            "(2) 응답에러 : errorCode=${errorResult.errorCode}, message=${errorResult.errorMessage}",
                    errorResult.throwable
                )
            }
        ).addTo(disposables)
    }

    /**
     * Starts the live player only for a live viewer with a non-blank playback URL, when
     * liveInfoResult's isInitLivePlayer passes the isNullOrFalse check, and when the standby
     * player is showing or the current player state is not in PLAYING_STATES. So a live player
     * that is already playing is not re-created by repeated socket or info updates.
     */
    private fun requestInitLivePlayer(playback: String?) {
        if (!viewerRequestInfo.isLive()) return

        if (!playback.isNullOrBlank() &&
            !liveInfoResult?.isInitLivePlayer.isNullOrFalse() &&
            (ShoppingLiveViewerOverlayPipBackHelper.isStandbyPlayer() ||
                    !ShoppingLivePrismPlayerManager.PLAYING_STATES.contains(playerState))
        ) {
            _initLivePlayer.value = ShoppingLivePlayerInfo(
                "${viewerRequestInfo.viewerId}",
                liveInfoResult?.title.orEmpty(),
                playback = playback,
                isLive = true
            )
        }
    }

    /**
     * Skipped when there is no group id or the id is 0.
     */
    private fun requestGroupLiveInfo(result: ShoppingLiveViewerLiveInfoResult?) {
        val groupId = result?.broadcastGroupId

        if (groupId == null || groupId == 0L) {
            return
        }

        viewerRepository.requestGroupLiveInfo(
            groupId = groupId,
            liveId = liveId,
        ).subscribe(
            { response ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "API 응답(성공) : v1/broadcast-group/{id} - $TAG > requestGroupLiveInfo() : \n" +
                            "(1) 요청데이터 : liveId=$liveId, externalServiceId=${viewerRequestInfo.externalServiceId}" +
                            ", groupId=$groupId \n" +
                            "(2) 응답데이터 : response=$response"
                )

                // A next-broadcast id that differs from this live hands the viewer over to the
                // full-screen viewer.
                onReceiveGroupNextBroadcastId(response?.nextBroadcastId)
            },
            { error ->
                val errorResult = RetrofitErrorUtils.handleError(error)

                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : v1/broadcast-group/{id} - $TAG > requestGroupLiveInfo() : \n" +
                            "(1) 요청데이터 : liveId=${liveId}, externalServiceId=${viewerRequestInfo.externalServiceId}" +
                            ", groupId=$groupId \n" +
                            "(2) 응답에러 : errorCode=${errorResult.errorCode}, message=${errorResult.errorMessage}",
                    errorResult.throwable
                )
            }
        ).addTo(disposables)
    }

    /**
     * Maps each status to a status-view message, and only for live or replay viewers. STANDBY
     * shows the standby message only when the standby player is not on screen. TEMPORARY also sets
     * the live-error flag. NONE reuses the standby message. Any other status leaves the view
     * unchanged. The finish source is added only for live viewers.
     */
    private fun initShowLiveStatusView() {
        _showLiveStatusView.run {
            if (viewerRequestInfo.isLive() || viewerRequestInfo.isReplay()) {
                addSource(_liveStatus) {
                    when (it) {
                        ShoppingLiveStatus.STANDBY -> {
                            if (!ShoppingLiveViewerOverlayPipBackHelper.isStandbyPlayer()) {
                                updateLiveStatusView(
                                    ShoppingLiveViewerOverlayPipLiveStatusViewInfo(
                                        ShoppingLiveViewerPipManager.getStandByMessage(),
                                        isVisible = true
                                    )
                                )
                            }
                        }
                        ShoppingLiveStatus.TEMPORARY -> {
                            updateLiveStatusView(
                                ShoppingLiveViewerOverlayPipLiveStatusViewInfo(
                                    ShoppingLiveViewerPipManager.getTemporaryMessage(),
                                    isVisible = true,
                                    isLiveErrorVisible = true
                                )
                            )
                        }
                        ShoppingLiveStatus.BLIND -> {
                            updateLiveStatusView(
                                ShoppingLiveViewerOverlayPipLiveStatusViewInfo(
                                    ShoppingLiveViewerPipManager.getBlindMessage(),
                                    isVisible = true
                                )
                            )
                        }
                        ShoppingLiveStatus.NONE -> {
                            updateLiveStatusView(
                                ShoppingLiveViewerOverlayPipLiveStatusViewInfo(
                                    ShoppingLiveViewerPipManager.getStandByMessage(),
                                    isVisible = true
                                )
                            )
                        }
                        else -> {
                            // do nothing.
                        }
                    }
                }
            }

            if (viewerRequestInfo.isLive()) {
                addSource(_showLiveFinishView) {
                    updateLiveStatusView(
                        ShoppingLiveViewerOverlayPipLiveStatusViewInfo(
                            ShoppingLiveViewerPipManager.getFinishMessage(),
                            isVisible = true
                        )
                    )
                }
            }
        }
    }

    private fun requestLiveInfo() {
        // Local copy taken so the subscriber logs use a stable value.
        val liveId = liveId
        if (liveId == 0L) {
            return
        }

        // When offline, no request is made and the status becomes TEMPORARY. onAvailable asks for
        // live info again once the network returns.
        if (NetworkCallbackHelper.isOffLine()) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > OffLine > PipViewModel > requestLiveInfo()"
            )
            setLiveStatus(false, ShoppingLiveStatus.TEMPORARY)
            return
        }

        viewerRepository.requestLiveInfo(
            liveId = liveId,
            tr = viewerRequestInfo.tr,
        ).subscribe(
            { response ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "API 응답(성공) : v1/broadcast/{id}?needTimeMachine=true - $TAG > requestLiveInfo() : \n" +
                            "(1) 요청데이터 : liveId=$liveId, externalServiceId=${viewerRequestInfo.externalServiceId}" +
                            ", tr=${viewerRequestInfo.tr} \n" +
                            "(2) 응답데이터 : response=${response.toJsonObject("playback")}" +
                            ", (playback==null):${response.playback == null}"
                )
                // Every successful response goes through the same handler that socket live-info
                // updates use.
                onSuccessLiveInfoResult(response)
            },
            { error ->
                val errorResult = RetrofitErrorUtils.handleError(error)

                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : v1/broadcast/{id}?needTimeMachine=true - $TAG > requestLiveInfo() : \n" +
                            "(1) 요청데이터 : liveId=${liveId}, externalServiceId=${viewerRequestInfo.externalServiceId}" +
                            ", tr=${viewerRequestInfo.tr} \n" +
                            "(2) 응답에러 : errorCode=${errorResult.errorCode}, message=${errorResult.errorMessage}",
                    errorResult.throwable
                )
            }
        ).addTo(disposables)
    }

    /**
     * Only for live viewers. If the response asks for standby playback and has a vid, the video
     * URL is fetched unless a request is already in flight or the vid equals the content id
     * already saved in the PIP-back info. Otherwise the standby player is cleared with null and
     * the standby message is shown.
     */
    private fun requestStandbyVideo(result: ShoppingLiveViewerLiveInfoResult) {
        if (!viewerRequestInfo.isLive()) return

        val vid = result.standByVid
        val savedContentId = ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.playerInfo?.contentId

        if (result.isRequestStandbyPlayback && vid != null) {
            if (isRequestStandbyVid || vid == savedContentId) {
                return
            }

            isRequestStandbyVid = true
            viewerRepository.requestVideoHlsUrl(vid).subscribe(
                { response ->
                    val playback = response.playback
                    ShoppingLiveViewerLogger.iWithNelo(
                        TAG,
                        "API 응답(성공) : v2/video/hls-url - $TAG > requestVideoHlsUrl() : \n" +
                                "(1) 요청데이터 : viewerId:${liveId}, externalServiceId:${viewerRequestInfo.externalServiceId}" +
                                ", vid:${vid} \n" +
                                "(2) 응답데이터 : playback == null:${playback == null}"
                    )
                    // Cleared before the result is used so a later live-info response can request
                    // again. The error branch resets it the same way.
                    isRequestStandbyVid = false
                    if (playback != null) {
                        _initStandbyPlayer.value = ShoppingLivePlayerInfo(
                            vid,
                            "",
                            playback = playback,
                            isLive = false
                        )
                    }
                },
                { error ->
                    val errorResult = RetrofitErrorUtils.handleError(error)

                    ShoppingLiveViewerLogger.eWithNelo(
                        TAG,
                        "API 응답(실패) : v2/video/hls-url - $TAG > requestVideoHlsUrl() : \n" +
                                "(1) 요청데이터 : viewerId:${liveId}, externalServiceId:${viewerRequestInfo.externalServiceId}, " +
                                "vid:${vid} \n" +
                                "(2) 응답에러 : errorCode=${errorResult.errorCode}, message=${errorResult.errorMessage}",
                        errorResult.throwable
                    )
                    isRequestStandbyVid = false
                }
            ).addTo(disposables)
        } else {
            _initStandbyPlayer.value = null
            updateLiveStatusView(
                ShoppingLiveViewerOverlayPipLiveStatusViewInfo(
                    ShoppingLiveViewerPipManager.getStandByMessage(),
                    isVisible = true
                )
            )
        }
    }

    /**
     * Fetches the live playback URL. Each failure waits 3 seconds before resubscribing, and only
     * the first 10 failures are retried, because take(10) ends the stream of retry signals.
     */
    private fun requestLivePlayBack() {
        if (liveId == 0L) return
        viewerRepository.requestLivePlayback(liveId)
            .retryWhen { attempts ->
                attempts.take(10)
                    .flatMap { Flowable.timer(3, TimeUnit.SECONDS) }
            }.subscribe(
                { response ->
                    val playback = response.playback
                    ShoppingLiveViewerLogger.iWithNelo(
                        TAG,
                        "API 응답(성공) : v2/broadcast/{id}/play-info?needTimeMachine=true - $TAG > requestLivePlayback() : \n" +
                                "(1) 요청데이터 : viewerId:${liveId}" +
                                " \n" +
                                "(2) 응답데이터 : playback == null:${playback == null}"
                    )
                    // The cached info gets the new playback first, so later checks such as
                    // onUpdateSocketPlayback see it.
                    liveInfoResult = liveInfoResult?.updatePlayback(playback)
                    requestInitLivePlayer(playback)
                },
                { error ->
                    val errorResult = RetrofitErrorUtils.handleError(error)

                    ShoppingLiveViewerLogger.eWithNelo(
                        TAG,
                        "API 응답(실패) : v2/broadcast/{id}/play-info?needTimeMachine=true - $TAG > requestLivePlayback() : \n" +
                                "(1) 요청데이터 : viewerId:${liveId}" +
                                " \n" +
                                "(2) 응답에러 : errorCode=${errorResult.errorCode}, message=${errorResult.errorMessage}",
                        errorResult.throwable
                    )
                }
            ).addTo(disposables)
    }

    /**
     * A blind flag overrides whatever status the server reports.
     */
    private fun setLiveStatus(isLiveBlind: Boolean, status: ShoppingLiveStatus?) {
        if (isLiveBlind) {
            _liveStatus.value = ShoppingLiveStatus.BLIND
        } else {
            _liveStatus.value = status
        }
    }

    /**
     * Acts only when the player has FINISHED and the PIP-back info holds a non-blank VOD image
     * URL. It posts the image and shows the loading view.
     */
    private fun setVodImageIfNeed(playerState: PrismPlayer.State) {
        if (playerState != PrismPlayer.State.FINISHED) return

        val vodImage = ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.vodImageUrl

        if (vodImage.isNullOrBlank()) return

        _vodImage.postValue(vodImage)
        setShowLoadingView(true)
    }

    /**
     * Turns polling on or off. On entering PIP, live info is requested at once rather than waiting
     * for the first LIVE_INFO tick.
     */
    private fun changeOverlayPipStatus(isPipMode: Boolean) {
        pollingManager.changeOverlayPipStatus(isPipMode)
        if (isPipMode) {
            requestLiveInfo()
        }
    }

    /**
     * postValue can be called from any thread. Several posts before the main thread runs keep only
     * the last value.
     */
    private fun setShowLoadingView(value: Boolean) {
        _showLoadingView.postValue(value)
    }

    private fun showLiveFinishView(debugReason: String) {
        Logger.d(TAG, "showLiveFinishView() > reason:$debugReason")
        _showLiveFinishView.value = Unit
    }

    /**
     * Uses setValue, so it must be called on the main thread. Every caller here runs on the main
     * thread or on the debounce observer on the main thread.
     */
    private fun updateLiveStatusView(overlayPipLiveStatusViewInfo: ShoppingLiveViewerOverlayPipLiveStatusViewInfo) {
        _showLiveStatusView.value = overlayPipLiveStatusViewInfo
    }

    private fun updateVodImageVisibility(isVisible: Boolean) {
        _setVodImageVisibility.postValue(isVisible)
    }

    private fun showShoppingLiveFullViewer() {
        EventBus.send(Events.ShowShoppingLiveFullViewer())
    }

    /**
     * Only the first non-null image is kept; later responses never replace it.
     */
    private fun showStandByImage(image: String?) {
        // Image 값이 없는 경우만 변경 해줌.
        if (_standByImage.value == null && image != null) {
            _standByImage.value = image
        }
    }

    /**
     * debounce emits on a background scheduler, so the result is moved to the main thread, where
     * requestLiveInfo may set LiveData through setLiveStatus.
     */
    private fun subscribeClickRefreshDebounce() {
        clickRefreshDebounce
            .debounce(REFRESH_CLICK_DEBOUNCE_MILLI, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requestLiveInfo()
            }
            .addTo(disposables)
    }

    /**
     * requiredStatus true means skip. An external viewer counts time while the status is started
     * or paused. Any other viewer must also be logged in. Example: at 59000 ms while started and
     * logged in, the value becomes 60000, is saved, is checked against the reward policy, and is
     * reported to the SDK config manager.
     */
    private fun updateWatchingTime() {
        val currentStatus = _liveStatus.value ?: return
        val requiredStatus = if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            !(currentStatus.isStarted() || currentStatus.isPaused())
        } else {
            !ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn() ||
                    !(currentStatus.isStarted() || currentStatus.isPaused())
        }

        if (requiredStatus) return
        watchingTimeMillisecond += MILLISECOND
        ShoppingLiveRewardPreferenceHelper.setWatchingTime(liveId, watchingTimeMillisecond)
        checkSatisfyingWatchingReward()
        ShoppingLiveViewerSdkConfigsManager
            .onLiveSolutionViewerWatchingTimeMillisecondsReceived(watchingTimeMillisecond)
    }

    /**
     * Does nothing unless this is an external viewer. The stored helper is reused if present;
     * otherwise one is built around the token-renewal call with the retry action, stored, and
     * invoked. Later failures go through that same instance until a dt success clears it.
     */
    private fun onErrorIfSolution(
        error: RetrofitError,
        onRetrySuccessAction: () -> Unit
    ) {
        if (!ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            return
        }

        requestExternalRenewAccessTokenOnlyOneHelper
            ?.invoke(Unit)
            ?: ShoppingLiveInvokeActionOnlyOneHelper<Unit> {
                ShoppingLiveViewerExternalTokenManager.requestExternalTokenIfExternalTokenError(error, onRetrySuccessAction)
            }
                .apply {
                    requestExternalRenewAccessTokenOnlyOneHelper = this
                }
                .invoke(Unit)
    }

    /**
     * A null id, or an id equal to this live, is ignored.
     */
    private fun onReceiveGroupNextBroadcastId(nextBroadcastId: Long?) {
        if (nextBroadcastId != null && nextBroadcastId != liveId) {
            showShoppingLiveFullViewer()
        }
    }

    private fun onSuccessIfSolution() {
        requestExternalRenewAccessTokenOnlyOneHelper = null
    }

    /**
     * POLLING results only store the reward config used by checkSatisfyingWatchingReward.
     * LONG_POLLING results reconfigure the polling intervals, then align the socket with the new
     * mode. Other types are ignored.
     */
    private fun onSuccessLiveExtraResult(params: ShoppingLiveExtraRequestParams, result: ShoppingLiveExtraResult) {
        when (params.type) {
            ShoppingLiveExtraRequestParamsType.POLLING -> {
                rewardConfigurationResult = result.rewardConfig
            }

            ShoppingLiveExtraRequestParamsType.LONG_POLLING -> {
                pollingManager.updatePolling(
                    result.polling,
                    result.extraPollingInterval,
                    result.commentPollingInterval,
                    result.groupLivePollingIntervalInMillis,
                    result.groupLiveCountPollingIntervalInMillis,
                    false
                )
                // Polling is updated first so isPollingMode reflects the new config when the
                // socket decides whether to connect.
                socketManager.updateConnection(pollingManager.isPollingMode(), _liveStatus.value)
            }

            else -> Unit
        }
    }

    /**
     * Shared handler for HTTP and socket live info. It stores the result, stops at a redirect,
     * starts the standby or live player, updates polling and then the socket, fixes the dt
     * interval on the first response only, updates the status and standby image, and finally
     * decides on the finish view.
     */
    private fun onSuccessLiveInfoResult(result: ShoppingLiveViewerLiveInfoResult) {
        val isFirstRequestLiveInfo = liveInfoResult == null
        liveInfoResult = result

        if (hasRedirectUrl(result)) {
            showShoppingLiveFullViewer()
            return
        }

        // Before air time the standby video is requested. Otherwise the live player starts only
        // when the response flags it.
        val isStandByAndPipBackAlive = result.status?.isBeforeLiveOnAir() == true
        if (isStandByAndPipBackAlive) {
            requestStandbyVideo(result)
        } else if (result.isInitLivePlayer) {
            requestInitLivePlayer(result.playback)
        }

        pollingManager.updateLiveInfo(result)

        // Runs after pollingManager.updateLiveInfo so isPollingMode reflects this response.
        socketManager.updateConnection(pollingManager.isPollingMode(), result.status)

        // DurationApi 폴링 주기는 `최초 조회`시에만 값을 넣어주도록 함.
        if (isFirstRequestLiveInfo) {
            dtPollingIntervalInMillis =
                result.dtPollingIntervalInMillis ?: 30000L
        }

        setLiveStatus(result.isLiveBlind, result.status)
        showStandByImage(result.standByImage)

        // The finish message is shown for a live viewer when the server marks it visible, and
        // either the player is in time-machine mode or the player is no longer alive. A live
        // player that is still alive keeps playing out.
        if (isLive &&
            result.isLiveFinishViewVisible &&
            (isLiveTimeMachine || !playerState.isPlayerAlive())
        ) {
            showLiveFinishView("liveInfo > isLiveTimeMachine:$isLiveTimeMachine > playerState.isPlayerAlive():${playerState.isPlayerAlive()}")
        }
    }

    /**
     * Sends the duration-time event only when the user is logged in. For an external viewer, a
     * failure runs the token-renewal path, whose retry action calls this method again with the
     * same arguments.
     */
    private fun requestDtApi(
        liveId: Long,
        durationTime: Int,
        watchingTimeMillisecond: Long,
        statUniqueId: String,
        status: String,
        collectDurationTime: Boolean
    ) {
        if (!ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()) {
            return
        }

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > 시청보상 API 요청 - liveId=$liveId, " +
                    "durationTime=$durationTime, " +
                    "collectDurationTime=$collectDurationTime, " +
                    "writeCommentOnce=${ShoppingLiveRewardPreferenceHelper.getWriteCommentOnce(liveId)}, " +
                    "outdatedRewardDuration=${ShoppingLiveRewardPreferenceHelper.getOutdatedRewardDuration(liveId)}, " +
                    "watchingTimeMillisecond=${watchingTimeMillisecond}, " +
                    "statUniqueId=$statUniqueId, " +
                    "livestatus=$status, " +
                    "로그인여부=${ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()}, " +
                    "userId=${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}, " +
                    "ShoppingLiveViewerSdkConfigsManager.isExternalViewer()=${ShoppingLiveViewerSdkConfigsManager.isExternalViewer()}, " +
                    "requestDt() 폴링 호출됨"
        )

        viewerRepository.requestDt(
            liveId = liveId,
            durationTime = durationTime,
            statUniqueId = statUniqueId,
            status = status,
            collectDurationTime = collectDurationTime
        ).subscribe(
            {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG,
                    "API 응답(성공) : API = v1/broadcast/{id}/events/duration-time 데이터확인 - $TAG > " +
                            "requestDt() : \n" +
                            "(1) 요청데이터 : liveId:${liveId} > watchingTimeMillisecond=$watchingTimeMillisecond, " +
                            "> durationTimeMillis=$durationTime, " +
                            "> status=$status, " +
                            "> collectDurationTime=$collectDurationTime, " +
                            "> statUniqueId=$statUniqueId " +
                            "  \n"
                )
                // Clears the shared token-renewal helper so the next failure builds a fresh one.
                onSuccessIfSolution()
            },
            {
                // 에러 응답 처리
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : API = v1/broadcast/{id}/events/duration-time 데이터확인 - $TAG > requestDt() : \n" +
                            "(1) 요청데이터 : liveId:$liveId > watchingTimeMillisecond=$watchingTimeMillisecond, " +
                            "> durationTime=$durationTime, " +
                            "> status=$status, " +
                            "> collectDurationTime=$collectDurationTime, " +
                            "> 로그인여부=${ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()} " +
                            "> userId=${ShoppingLiveViewerSdkConfigsManager.getUserResultId()} " +
                            "> statUniqueId=$statUniqueId " +
                            "  \n" +
                            "(2) 응답에러 : errorCode=null, " +
                            "message=${it.message}",
                    it.cause
                )
                onErrorIfSolution(RetrofitErrorUtils.handleError(it)) {
                    requestDtApi(liveId, durationTime, watchingTimeMillisecond, statUniqueId, status, collectDurationTime)
                }
            }
        ).addTo(disposables)
    }

    /**
     * Taps are only queued here; the debounced subscriber does the request.
     */
    fun onClickRefresh() {
        clickRefreshDebounce.onNext(Unit)
    }

    /**
     * Picks the live or the replay event by viewer type. Nothing is sent for any other type.
     */
    fun sendLiveViewerPipAceEvent(
        liveAceEvent: ShoppingLiveViewerAceEvent,
        replayAceEvent: ShoppingLiveViewerAceEvent
    ) {
        if (viewerRequestInfo.isLive()) {
            ShoppingLiveViewerAceClient.sendAceEvent(liveAceEvent)
        } else if (viewerRequestInfo.isReplay()) {
            ShoppingLiveViewerAceClient.sendAceEvent(replayAceEvent)
        }
    }

    /**
     * Refreshes only for a live viewer that has already received live info, so a network return
     * before the first response does not add a request.
     */
    override fun onAvailable(network: Network?) {
        if (viewerRequestInfo.isLive() && liveInfoResult != null) {
            requestLiveInfo()
        }
    }

    /**
     * Polling stops and the socket disconnects. onRestart turns polling back on and requests live
     * info, and the socket reconnects through updateConnection when that response succeeds.
     */
    override fun onStop() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onStop"
        )
        changeOverlayPipStatus(false)
        socketManager.disconnect()
    }

    override fun onPipStateMove() {
        sendLiveViewerPipAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_MOVE, ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_MOVE)
    }

    override fun onPipStatePinch() {
        sendLiveViewerPipAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_SIZE_CHANGE, ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_SIZE_CHANGE)
    }

    /**
     * Releases the managers, then all Rx subscriptions, then the network callback. Requests or
     * polling after this point have nothing to deliver to.
     */
    override fun onFinishPip() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onFinishPip()"
        )
        pollingManager.release()
        socketManager.release()
        disposables.dispose()
        networkHelper.releaseNetworkCallback()
    }

    /**
     * Records the state the PIP started in, asks the view to resume playback, and registers
     * polling, socket and this view model for network changes.
     */
    override fun onStartPip(playerState: PrismPlayer.State, isLiveTimeMachine: Boolean) {
        this.playerState = playerState
        this.isLiveTimeMachine = isLiveTimeMachine

        _playIfPopPlayerBlocks.postValue(Unit)

        networkHelper.apply {
            // Reading pollingManager and socketManager here creates the lazy instances, with their
            // listener and socket-config setup.
            addNetWorkListener(this@ShoppingLiveViewerOverlayPipViewModel.pollingManager)
            addNetWorkListener(this@ShoppingLiveViewerOverlayPipViewModel.socketManager)
            addNetWorkListener(this@ShoppingLiveViewerOverlayPipViewModel)
        }

        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onStartPip() > ${viewerRequestInfo.viewerInfoString} playerState:$playerState"
        )

        if (viewerRequestInfo.isLive()) {
            // Watch time continues from the stored value for this live instead of restarting at
            // zero.
            watchingTimeMillisecond = ShoppingLiveRewardPreferenceHelper.getWatchingTime(liveId)
            changeOverlayPipStatus(true)
            // Live viewers get socket callbacks and the refresh debounce. Replay viewers only poll
            // and may show the VOD image.
            socketManager.setSocketListeners(listOf(this))
            subscribeClickRefreshDebounce()
        } else if (viewerRequestInfo.isReplay()) {
            changeOverlayPipStatus(true)
            setVodImageIfNeed(playerState)
        }
    }

    override fun onRestart() {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onRestart"
        )

        changeOverlayPipStatus(true)
    }

    /**
     * Socket data is merged into the cached result and handled like an HTTP response. It is
     * ignored until the first HTTP live info exists.
     */
    override fun onUpdateSocketLiveInfoEvent(liveInfo: ShoppingLiveSessionIoBroadcastResult) {
        liveInfoResult?.let {
            Logger.d(TAG, "[ShoppingLiveViewerOverlayPipViewModel]::updateLiveInfoEvent::$liveId")
            val newLiveInfoResult = it.updateLiveInfoFromSession(liveInfo)
            Logger.d(
                TAG,
                "[ShoppingLiveViewerOverlayPipViewModel]::onSuccessLiveInfoResult####CALL::updateLiveInfoEvent####"
            )
            onSuccessLiveInfoResult(newLiveInfoResult)
        }
    }

    /**
     * Buffering shows the VOD image. A finished standby player is asked to restart, while a
     * finished live player shows the finish message. An error on a live player shows the temporary
     * message with the error flag. Every other state hides the VOD image.
     */
    override fun onPlayerStateChanged(state: PrismPlayer.State, isLiveTimeMachine: Boolean) {
        this.playerState = state
        this.isLiveTimeMachine = isLiveTimeMachine

        when (state) {
            PrismPlayer.State.INITIAL_BUFFERING,
            PrismPlayer.State.BUFFERING -> updateVodImageVisibility(true)

            PrismPlayer.State.FINISHED -> {
                updateVodImageVisibility(false)

                when {
                    ShoppingLiveViewerOverlayPipBackHelper.isStandbyPlayer() -> {
                        _restartStandbyPlayer.postValue(Unit)
                    }

                    isLive -> showLiveFinishView("playerState")
                }
            }

            PrismPlayer.State.ERROR -> {
                updateVodImageVisibility(false)
                if (isLive) {
                    updateLiveStatusView(
                        ShoppingLiveViewerOverlayPipLiveStatusViewInfo(
                            ShoppingLiveViewerPipManager.getTemporaryMessage(),
                            isVisible = true,
                            isLiveErrorVisible = true
                        )
                    )
                }
            }

            else -> updateVodImageVisibility(false)
        }
    }

    /**
     * Playback has begun, so the status overlay and loading view are both hidden.
     */
    override fun onPlayStarted() {
        updateLiveStatusView(
            ShoppingLiveViewerOverlayPipLiveStatusViewInfo(null, isVisible = false)
        )
        setShowLoadingView(false)
    }

    /**
     * A non-null socket playback replaces the cached one. When the cached info allows a live
     * player, a blank playback is fetched over HTTP with retries; otherwise the player starts with
     * the socket value.
     */
    override fun onUpdateSocketPlayback(playbackResult: ShoppingLiveVideoPlayBackResult?) {
        val playback = playbackResult?.playback
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > updatePlayBackFromSocket > playback:$playback > ${viewerRequestInfo.viewerInfoString}"
        )

        if (playback != null) {
            liveInfoResult = liveInfoResult?.updatePlayback(playback)
        }

        if (liveInfoResult?.isInitLivePlayer == true) {
            if (playback.isNullOrBlank()) {
                requestLivePlayBack()
            } else {
                requestInitLivePlayer(playback)
            }
        }
    }

    /**
     * Reuses the same group check as the HTTP group request.
     */
    override fun onUpdateSocketGroupLiveResult(result: ShoppingLiveViewerSocketGroupLiveInfoResult) {
        Logger.d(TAG, "[ShoppingLiveViewerOverlayPipViewModel]::updateGroupLiveInfo::$liveId")
        onReceiveGroupNextBroadcastId(result.nextBroadcastId)
    }

    /**
     * Forces polling on, for example when the socket asks to fall back to polling.
     */
    override fun onUpdatePollingModeForce() {
        pollingManager.updatePolling(
            true,
            isForced = true,
        )
    }

    /**
     * Dispatches each polling tick to its request. Every type except LIVE_REWARD_CHECK is logged.
     * Unknown types do nothing.
     */
    override fun callBackAtPollingTime(pollingType: PollingType) {
        if (pollingType != PollingType.LIVE_REWARD_CHECK) {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > ${if (ShoppingLiveViewerPipManager.isPipMode()) "PIP" else "풀뷰어"}: ${pollingType.name} 폴링 트리거동작"
            )
        }
        when (pollingType) {
            PollingType.LIVE_INFO -> {
                requestLiveInfo()
            }

            PollingType.LIVE_EXTRA -> {
                requestExtras(liveExtraRequestParamsHolder.pollingParams)
            }

            PollingType.LIVE_EXTRA_LONG -> {
                requestExtras(liveExtraRequestParamsHolder.longPollingParams)
            }

            PollingType.LIVE_DURATION_TIME -> {
                // The interval fixed by the first live-info response is sent as durationTime, for
                // example 30000 when the server gave none.
                requestDt(durationTime = dtPollingIntervalInMillis.toInt())
            }

            PollingType.LIVE_REWARD_CHECK -> {
                updateWatchingTime()
            }

            PollingType.LIVE_GROUP_INFO -> {
                requestGroupLiveInfo(liveInfoResult)
            }

            else -> { /* do nothing. */
            }
        }
    }
}
