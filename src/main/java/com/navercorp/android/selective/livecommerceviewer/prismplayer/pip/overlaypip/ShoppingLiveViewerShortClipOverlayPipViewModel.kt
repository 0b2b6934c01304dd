/*
 * Drives an overlay picture-in-picture window for a short clip. A polling manager fires INFO and
 * DT callbacks, which fetch clip info or report watched duration on IO coroutines. Each info
 * response is stored and handed back to the poller. It is then turned into a standby image, a
 * status message for the no-player view and, unless the player is already playing, an HLS URL
 * request whose playback becomes new player info. onStartPip must come first, since it records the
 * player state, marks the page selected, registers the poller for network changes and fetches
 * info; onFinishPip undoes the selection, the network callback and the event-bus subscription.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.overlaypip.ShoppingLiveViewerOverlayPipNonePlayerViewInfo
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.ShoppingLiveViewerShortClipRepository
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipDtRequest
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackOverlayPipHelper
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLiveViewerShortClipPollingManagerListener
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShoppingLiveViewerShortClipPollingManger
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShoppingLiveViewerShortClipPollingType
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ShoppingLiveViewerShortClipOverlayPipViewModel(
    val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
) : IShoppingLiveViewerShortClipPollingManagerListener, IShoppingLiveViewerOverlayPipViewModel {

    private val repository by lazy { ShoppingLiveViewerShortClipRepository() }
    private val networkHelper by lazy { NetworkCallbackOverlayPipHelper() }
    /**
     * Built lazily on first use with this view model as its listener; the INFO and DT types listed
     * here are the two cases that onPollingCallBack dispatches to requests.
     */
    private val pollingManger by lazy {
        ShoppingLiveViewerShortClipPollingManger(
            pollingTypes = listOf(
                ShoppingLiveViewerShortClipPollingType.INFO,
                ShoppingLiveViewerShortClipPollingType.DT
            ),
            viewerRequestInfo = viewerRequestInfo,
            listener = this
        )
    }

    /**
     * Latest successful info response, null until the first one arrives; requestDt reads status,
     * polling interval and stat id from it, so no duration report can be sent before info has
     * loaded once.
     */
    private var shortClipResult: ShoppingLiveViewerShortClipResult? = null

    private val _standbyImageUrl = MutableLiveData<String>()
    val standbyImageUrl: LiveData<String>
        get() = _standbyImageUrl

    private val _playerInfo = MutableLiveData<ShoppingLivePlayerInfo>()
    val playerInfo: LiveData<ShoppingLivePlayerInfo>
        get() = _playerInfo

    private val _replay = MutableLiveData<Unit>()
    val replay: LiveData<Unit>
        get() = _replay

    private val _isLoadingVisible = MutableLiveData<Boolean>()
    val isLoadingVisible: LiveData<Boolean>
        get() = _isLoadingVisible

    private val _isVodImageVisible = MutableLiveData<Boolean>()
    val isVodImageVisible: LiveData<Boolean>
        get() = _isVodImageVisible

    private val _nonePlayerViewInfo = MutableLiveData<ShoppingLiveViewerOverlayPipNonePlayerViewInfo>()
    val nonePlayerViewInfo: LiveData<ShoppingLiveViewerOverlayPipNonePlayerViewInfo>
        get() = _nonePlayerViewInfo

    private val _playIfPopPlayerBlocks = MutableLiveData<Unit>()
    val playIfPopPlayerBlocks: LiveData<Unit>
        get() = _playIfPopPlayerBlocks

    /**
     * Kept current by onStartPip and onPlayerStateChanged; isInitPlayer compares it with the
     * playing states to decide whether a new playback URL may be fetched.
     */
    private var playerState: PrismPlayer.State = PrismPlayer.State.IDLE
    /**
     * Holds only the event-bus subscription; it is cleared at construction and disposed in
     * onFinishPip, and an RxJava composite that has been disposed disposes anything added to it
     * afterwards.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Network listening and the login/logout subscription start at construction, before onStartPip
     * is called.
     */
    init {
        networkHelper.initNetworkListener()

        initEventBusReceivers()
    }

    /**
     * True only when the result itself asks for player initialisation and the current playerState
     * is not in PLAYING_STATES; a playing player blocks the request whatever the result says.
     */
    private fun isInitPlayer(result: ShoppingLiveViewerShortClipResult): Boolean {
        return result.isInitPlayer() && !ShoppingLivePrismPlayerManager.PLAYING_STATES.contains(playerState)
    }

    /**
     * READY posts the ready message, and NOT_OPENED or RESTRICT post the unavailable message, both
     * visible; every other status, null included, leaves the last posted no-player view as it was.
     */
    private fun onReceiveShortClipStatus(status: ShoppingLiveViewerShortClipStatus?) {
        when (status) {
            ShoppingLiveViewerShortClipStatus.READY,
            ShoppingLiveViewerShortClipStatus.NOT_OPENED,
            ShoppingLiveViewerShortClipStatus.RESTRICT -> {
                val info = when (status) {
                    ShoppingLiveViewerShortClipStatus.READY -> {
                        ShoppingLiveViewerOverlayPipNonePlayerViewInfo(
                            message = ShoppingLiveViewerPipManager.getShortClipReadyMessage(),
                            isVisible = true
                        )
                    }
                    ShoppingLiveViewerShortClipStatus.NOT_OPENED,
                    ShoppingLiveViewerShortClipStatus.RESTRICT -> {
                        ShoppingLiveViewerOverlayPipNonePlayerViewInfo(
                            message = ShoppingLiveViewerPipManager.getShortClipUnavailableMessage(),
                            isVisible = true
                        )
                    }
                    else -> {
                        null
                    }
                }
                info?.let(::setNonePlayerViewInfo)
            }

            else -> {

            }
        }
    }

    /**
     * The result is stored and passed to the poller before anything else, so the next DT tick
     * reads this response's interval and id. The status message is posted before the HLS request
     * starts.
     */
    private fun onSuccessShortClipInfo(response: ShoppingLiveViewerShortClipResult) {
        shortClipResult = response

        pollingManger.updateShortClipResult(response)
        // Posted only when present, so a response without an image keeps the previously shown
        // standby image.
        response.standByImageUrl?.let {
            _standbyImageUrl.postValue(it)
        }
        onReceiveShortClipStatus(status = response.status)
        requestVideoHlsUrl(response)
    }

    private fun requestDt() {
        // Duration reporting is skipped entirely for users who are not logged in.
        if (!ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()) {
            return
        }

        val status = shortClipResult?.status
        val dtPollingInterval = shortClipResult?.dtPollingInterval
        val statUniqueId = shortClipResult?.statUniqueId

        // If any of the three fields is missing, an error is logged and nothing is sent for this
        // tick.
        if (status == null || dtPollingInterval == null || statUniqueId == null) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > requestDt 요청안함 > shortClipStatus:${status} dtPollingInterval:${dtPollingInterval} statUniqueId:${statUniqueId} >  ${viewerRequestInfo.viewerInfoString}"
            )
            return
        }

        // The reported duration is the polling interval itself, so each DT tick reports one
        // interval's worth of time.
        val request = ShoppingLiveViewerShortClipDtRequest(
            shortClipId = viewerRequestInfo.shortClipId,
            shortClipStatus = status,
            statUniqueId = statUniqueId,
            duration = dtPollingInterval
        )

        // A new scope is created per call and is not cancelled by onFinishPip; success and failure
        // are only logged, with no retry.
        CoroutineScope(context = Dispatchers.IO).launch {
            runCatching {
                repository.requestDt(request)
            }.onSuccess {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "API 응답(성공) : API = v1/shortclip/events/duration-time 데이터확인 - $TAG > requestDt :(1) 요청데이터 : request:$request > ${viewerRequestInfo.viewerInfoString}"
                )
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) : API = v1/shortclip/events/duration-time 데이터확인 - $TAG > requestDt :(1) 요청데이터 : request:$request > ${viewerRequestInfo.viewerInfoString}message:${it.message}",
                    it
                )
            }
        }
    }

    /**
     * Called from onStartPip and on each INFO tick; on failure only a log is written, so
     * shortClipResult keeps the previous response.
     */
    private fun requestShortClipInfo() {
        CoroutineScope(context = Dispatchers.IO).launch {
            runCatching {
                repository.requestShortClipInfo(
                    shortClipId = viewerRequestInfo.shortClipId,
                    tr = viewerRequestInfo.tr
                )
            }.onSuccess {
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "$TAG > requestShortClipInfo 성공 > shortClipId:${viewerRequestInfo.shortClipId} > response:${it} > ${viewerRequestInfo.viewerInfoString}"
                )
                onSuccessShortClipInfo(response = it)
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "$TAG > requestShortClipInfo 실패 > shortClipId:${viewerRequestInfo.shortClipId} > ${viewerRequestInfo.viewerInfoString}",
                    it
                )
            }
        }
    }

    private fun requestVideoHlsUrl(result: ShoppingLiveViewerShortClipResult) {
        // Skipped when the player is already in a playing state or the result does not ask for
        // initialisation; a null vid also stops the request.
        if (isInitPlayer(result).not()) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > requestVideoHlsUrl > isInitPlayer 요청안함 > playerState:${playerState} > shortClipStatus:${result.status}  > ${viewerRequestInfo.viewerInfoString}")
            return
        }
        val vid = result.vid
        if (vid == null) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestVideoHlsUrl > vid=null > ${viewerRequestInfo.viewerInfoString}")
            return
        }

        CoroutineScope(context = Dispatchers.IO).launch {
            runCatching {
                repository.requestVideoHlsUrl(vid = vid)
            }.onSuccess {
                val playback: String? = it.playback
                ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v2/video/hls-url - $TAG > requestVideoHlsUrl() : \n(1) 요청데이터 : shortClipId:${viewerRequestInfo.shortClipId} > vid:$vid \n(2) 응답데이터 : playback == null:${playback == null}")
                // Checked again after the network call because playerState can change while the
                // request is in flight; this avoids posting new playback over a player that has
                // started meanwhile.
                if (isInitPlayer(result)) {
                    // A null playback posts nothing, so the view keeps its current player info.
                    if (playback != null) {
                        _playerInfo.postValue(
                            ShoppingLivePlayerInfo(
                                id = viewerRequestInfo.viewerId.toString(),
                                title = "",
                                playback = playback,
                                isShortClip = true
                            )
                        )
                    }
                }
            }.onFailure {
                // Converts the throwable into an error code and message used only for the log
                // line.
                val error = RetrofitErrorUtils.handleError(it)
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v2/video/hls-url - $TAG > requestVideoHlsUrl() : \n(1) 요청데이터 : shortClipId:${viewerRequestInfo.shortClipId} > vid:$vid \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
                    error.throwable
                )
            }
        }
    }

    private fun setIsLoadingVisible(isVisible: Boolean) {
        _isLoadingVisible.postValue(isVisible)
    }

    private fun setIsVodImageVisible(isVisible: Boolean) {
        _isVodImageVisible.postValue(isVisible)
    }

    private fun setNonePlayerViewInfo(info: ShoppingLiveViewerOverlayPipNonePlayerViewInfo) {
        _nonePlayerViewInfo.postValue(info)
    }

    // EventBus 전용 메서드
    private fun showShoppingLiveFullViewer() {
        EventBus.send(
            Events.ShowShoppingLiveFullViewer()
        )
    }

    /**
     * Any Login or Logout event from the bus asks, through the bus, for the full viewer to be
     * shown; other events are filtered out.
     */
    private fun initEventBusReceivers() {
        disposables.clear()
        disposables.add(
            EventBus.receive()
                .filter { it is Events.Login || it is Events.Logout }
                .subscribe {
                    showShoppingLiveFullViewer()
                }
        )
    }

    //
    // 화면 생명 주기
    //
    override fun onStop() {
        // Pausing and resuming polling follow the screen lifecycle, while the page-selected flag
        // is left untouched.
        pollingManger.onStop()
    }

    override fun onRestart() {
        pollingManger.onStart()
    }

    /**
     * Marks the page unselected for polling, releases the network callback and ends the bus
     * subscription; nothing here restarts them.
     */
    override fun onFinishPip() {
        pollingManger.updateIsPageSelected(false)
        networkHelper.releaseNetworkCallback()
        disposables.dispose()
    }

    /**
     * INFO triggers an info fetch and DT a duration report; any other polling type is ignored.
     */
    override fun onPollingCallBack(type: ShoppingLiveViewerShortClipPollingType) {
        when (type) {
            ShoppingLiveViewerShortClipPollingType.INFO -> {
                requestShortClipInfo()
            }

            ShoppingLiveViewerShortClipPollingType.DT -> {
                requestDt()
            }

            else -> {

            }
        }
    }

    //
    // 비디오 상태
    //
    override fun onStartPip(playerState: PrismPlayer.State, isLiveTimeMachine: Boolean) {
        // Stored first so that the info request started below sees the current state when
        // isInitPlayer runs.
        this.playerState = playerState
        // Assigned with setValue rather than postValue, so this method has to run on the main
        // thread.
        _playIfPopPlayerBlocks.value = Unit
        pollingManger.updateIsPageSelected(true)
        networkHelper.addNetWorkListener(listener = pollingManger)
        // The VOD image is shown only when the player has already finished, e.g. a clip that ended
        // before entering picture-in-picture.
        setIsVodImageVisible(isVisible = playerState == PrismPlayer.State.FINISHED)
        requestShortClipInfo()
    }

    override fun onPlayerStateChanged(state: PrismPlayer.State, isLiveTimeMachine: Boolean) {
        playerState = state

        // Both buffering states show the loading indicator. FINISHED hides it and posts a replay
        // signal, and every other state just hides it.
        when (state) {
            PrismPlayer.State.INITIAL_BUFFERING,
            PrismPlayer.State.BUFFERING -> setIsLoadingVisible(isVisible = true)
            PrismPlayer.State.FINISHED -> {
                _replay.postValue(Unit)
                setIsLoadingVisible(isVisible = false)
            }
            else -> setIsLoadingVisible(isVisible = false)
        }
    }

    /**
     * Once playback starts, the VOD image is hidden and the no-player view is replaced by an
     * invisible one with an empty message.
     */
    override fun onPlayStarted() {
        setIsVodImageVisible(isVisible = false)
        setNonePlayerViewInfo(
            info = ShoppingLiveViewerOverlayPipNonePlayerViewInfo(message = "", isVisible = false)
        )
    }

    //
    // 핀치 모드
    //
    override fun onPipStateMove() {
        // Moving and resizing the window are only reported as ACE analytics events and change no
        // state here.
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PIP_MOVE)
    }

    override fun onPipStatePinch() {
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PIP_SIZE_CHANGE)
    }

    companion object {
        private val TAG = ShoppingLiveViewerShortClipOverlayPipViewModel::class.java.simpleName
    }
}
