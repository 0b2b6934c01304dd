package com.navercorp.android.selective.livecommerceviewer.ui.common.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.naver.prismplayer.HdrType
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.isSupportedBy
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.analytics.EventSnippet
import com.naver.prismplayer.player.quality.VideoTrack
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.PrismPlayerException
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.listener.UiEventListener
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePlayerSnapshotHelper
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLiveViewerPlaybackSpeed
import com.navercorp.android.selective.livecommerceviewer.prismplayer.calculateAspectFitSize
import com.navercorp.android.selective.livecommerceviewer.prismplayer.calculateAspectRatio
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipListener
import com.navercorp.android.selective.livecommerceviewer.prismplayer.playbackSpeedList
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.extension.executeIfDebug
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNotNullAndNotZero
import com.navercorp.android.selective.livecommerceviewer.tools.extension.secondToMillis
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.LayoutUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerPlayerProducer
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseViewModel

/**
 * 라이브 플레이어 ViewModel
 */
internal class ShoppingLiveViewerPlayerViewModel(
    dataStore: IShoppingLiveViewerPlayerProducer,
) : ShoppingLiveViewerBaseViewModel(),
    EventListener,
    UiEventListener,
    AnalyticsListener,
    ShoppingLiveViewerPipListener {

    public override val dataStore: IShoppingLiveViewerPlayerProducer = dataStore

    // Live 영상이, live-edge 구간을 재생 중인지 옵저빙
    val isPlayingInLiveEdge: LiveData<Boolean> = dataStore.isPlayingInLiveEdge

    /** 사용자 조작(seek, 더블탭 등)에 의한 버퍼링 여부 */
    private var isBufferingByUser = false

    /** Standby Player가 재생 중인 비디오의 width, height */
    internal var standbyPlayerVideoSize: Pair<Int, Int>? = null

    /** 화면이 가로 모드인지 여부 */
    private var isScreenLandscape = false

    /** View의 스케일 값(변경 사항 중복 갱신 제거를 위한 distinct 적용) */
    private val _scale = MutableLiveData<Int>()
    /**
     * distinctUntilChanged drops repeated equal values, so setting the same scale twice does not
     * relayout the view.
     */
    val scale: LiveData<Int> = _scale.distinctUntilChanged()

    /** 오버레이PIP 여부에 따라서 View의 translateY 값을 변경(변경 사항 중복 갱신 제거를 위한 distinct 적용) */
    private val _translateY = MutableLiveData<Float>()
    val translateY: LiveData<Float> = _translateY.distinctUntilChanged()

    /** Standby Player의 스케일 값(변경 사항 중복 갱신 제거를 위한 distinct 적용) */
    private val _standbyPlayerScale = MutableLiveData<Int>()
    val standbyPlayerScale: LiveData<Int> = _standbyPlayerScale.distinctUntilChanged()

    private val _standbyPlayerTranslateY = MutableLiveData<Float>()
    val standbyPlayerTranslateY: LiveData<Float> = _standbyPlayerTranslateY.distinctUntilChanged()

    /** 페이지를 벗어남: 확대를 되돌리고 다시보기의 재생 옵션(화질, 배속, 자막)을 저장한다 */
    private val pageLeftEvent = MediatorLiveData<Unit>().apply {
        addSource(isPageSelected) { selected -> if (selected == false) value = Unit }
    }
    val zoomResetRequested: LiveData<Unit> = pageLeftEvent
    val saveSnapshotEvent: LiveData<Unit> = pageLeftEvent

    companion object {
        internal val TAG = ShoppingLiveViewerPlayerViewModel::class.java.simpleName
        private const val RENDER_VIEW_TRANSLATE_Y_RATIO = 0.1206f
        private const val REPLAY_PLAYER_SEEK_MILLI = 10000L
    }

    /** seek bar 썸네일 크기 */
    private val _seekThumbSize = MutableLiveData<Pair<Int, Int>>()
    val seekThumbSize: LiveData<Pair<Int, Int>> = _seekThumbSize.distinctUntilChanged()

    /** 숏클립 재생 완료 시 반복 재생 이벤트 */
    private val _replayForLoopPlay = MutableLiveData<Unit>()
    val replayForLoopPlay: LiveData<Unit> = _replayForLoopPlay

    /** 세로 모드 쉐도우 노출 여부 (변경 사항 중복 갱신 제거를 위한 distinct 적용) */
    private val _isPortraitShadowVisible = MediatorLiveData<Boolean>()
    val isPortraitShadowVisible: LiveData<Boolean> = _isPortraitShadowVisible.distinctUntilChanged()

    /** 가로 모드 쉐도우 노출 여부 (변경 사항 중복 갱신 제거를 위한 distinct 적용) */
    private val _isLandscapeShadowVisible = MediatorLiveData<Boolean>()
    val isLandscapeShadowVisible: LiveData<Boolean> = _isLandscapeShadowVisible.distinctUntilChanged()

    /** Standby Player 쉐도우 노출 여부 (변경 사항 중복 갱신 제거를 위한 distinct 적용) */
    private val _isStandbyPlayerShadowVisible = MediatorLiveData<Boolean>()
    val isStandbyPlayerShadowVisible: LiveData<Boolean> = _isStandbyPlayerShadowVisible.distinctUntilChanged()

    /** PIP 권한이 필요한 경우 표시하는 다이얼로그 오픈 여부 */
    private val _showPipPermissionDialog = MutableLiveData<() -> Unit>()
    val showPipPermissionDialog: LiveData<() -> Unit> = _showPipPermissionDialog

    /** 시크바 갱신 이벤트 */
    private val _updateSeekBar = MutableLiveData<Unit>()
    val updateSeekBar: LiveData<Unit> = _updateSeekBar

    /** 실시간 위치로 이동 이벤트 */
    private val _seekToRealTime = MutableLiveData<Unit>()
    val seekToRealTime: LiveData<Unit> = _seekToRealTime

    /** 지정된 위치로 이동 이벤트 */
    private val _seekTo = MutableLiveData<Long>()
    val seekTo: LiveData<Long> = _seekTo

    /** 다음 배속으로 변경 이벤트 */
    private val _changePlaybackSpeed = MutableLiveData<ShoppingLiveViewerPlaybackSpeed>()
    val changePlaybackSpeed: LiveData<ShoppingLiveViewerPlaybackSpeed> = _changePlaybackSpeed

    /** 현재 재생 배속 */
    private val _playbackSpeed = MutableLiveData<ShoppingLiveViewerPlaybackSpeed>()
    val playbackSpeed: LiveData<ShoppingLiveViewerPlaybackSpeed> = _playbackSpeed.distinctUntilChanged()

    /** 재생 옵션 복원 이벤트 */
    private val _restorePlayerOptions = MutableLiveData<Unit>()
    val restorePlayerOptions: LiveData<Unit> = _restorePlayerOptions

    /** 재생 완료 후 다시 재생 이벤트 */
    private val _replay = MutableLiveData<Unit>()
    val replay: LiveData<Unit> = _replay

    /** 로딩 노출 여부 (변경 사항 중복 갱신 제거를 위한 distinct 적용) */
    private val _isLoadingVisible = MutableLiveData<Boolean>()
    val isLoadingVisible: LiveData<Boolean> = _isLoadingVisible.distinctUntilChanged()

    /** 특정 resolution 값을 강제로 화질로 설정하기 위해, 웹에서 주입. */
    private val _initResolutionFromWeb = MutableLiveData<Int?>()
    val initResolutionFromWeb: LiveData<Int?> = _initResolutionFromWeb

    /** 웹에서 전달된 저지연 라이브 설정 이벤트 */
    private val _initLiveLatencyFromWeb = MutableLiveData<Unit>()
    val initLiveLatencyFromWeb: LiveData<Unit> = _initLiveLatencyFromWeb

    /** Standby Player 첫 프레임 렌더링 이벤트 */
    private val standbyPlayerRenderedFirstFrameEvent = MutableLiveData<Unit>()

    /** Standby Player의 EventListener */
    val standbyPlayerEventListener: EventListener by lazy {
        StandbyPlayerEventListener(this)
    }

    init {
        addDataUpdateListener()
        initIsLandscapeShadowVisible()
        initIsPortraitShadowVisible()
        initIsStandbyPlayerShadowVisible()
    }

    /** 세로모드 쉐도우 visible 상태 업데이트 */
    private fun updateIsPortraitShadowVisible(value: Boolean) {
        _isPortraitShadowVisible.value = value
    }

    /** 로딩 Indicator Visible 상태 업데이트 */
    private fun updateIsLoadingVisible(value: Boolean) {
        _isLoadingVisible.value = value
    }

    /**
     * 가로모드 쉐도우 visible 상태 업데이트
     */
    private fun updateIsLandscapeShadowVisible(value: Boolean) {
        _isLandscapeShadowVisible.value = value
    }

    /**
     * Standby Player 쉐도우 visible 상태 업데이트
     */
    private fun updateIsStandbyPlayerShadow(value: Boolean) {
        _isStandbyPlayerShadowVisible.value = value
    }

    /** 다음 배속 변경 이벤트 전달 */
    private fun updateChangePlaybackSpeed(value: ShoppingLiveViewerPlaybackSpeed) {
        _changePlaybackSpeed.value = value
    }

    /** 재생 옵션 복원 이벤트 전달 */
    private fun updateRestorePlayerOptions() {
        _restorePlayerOptions.value = Unit
    }

    /** 시크바 갱신 이벤트 전달 */
    private fun updateSeekBar() {
        _updateSeekBar.value = Unit
    }

    /** 지정된 위치로 이동 */
    private fun updateSeekTo(millis: Long) {
        _seekTo.value = millis
    }

    /** 현재 재생 배속 변경 */
    private fun updatePlaybackSpeed(value: ShoppingLiveViewerPlaybackSpeed) {
        _playbackSpeed.value = value
    }

    /**
     * 특정 resolution 값을 강제로 화질로 설정 처리
     * 처리 후 웹에서 전달된 파라미터는 제거한다.
     */
    private fun updateInitResolutionFromWeb() {
        val resolution = viewerRequestInfo.resolution
        // A null or zero resolution is treated as absent and the parameter is kept.
        if (resolution.isNotNullAndNotZero()) {
            _initResolutionFromWeb.value = resolution
            viewerRequestInfo.removeLiveEndUrlParams("resolution")
        }
    }

    /** 사용자에 의해 버퍼링 효과가 발생했는지 여부를 업데이트 */
    private fun updateIsBufferingByUser(value: Boolean) {
        isBufferingByUser = value
    }

    /**
     * 저지연 재생이 필요한 경우 설정
     * 라이브이고 웹에서 전달된 latency 값이 low인 경우 처리 후 파라미터를 제거한다.
     */
    private fun updateInitLiveLatencyFromWeb() {
        val latency = viewerRequestInfo.liveLatency
        // Low latency is requested only for live streams; the parameter is left in place for
        // replays and short clips.
        if (viewerRequestInfo.isLive() && latency == "low") {
            _initLiveLatencyFromWeb.value = Unit
            viewerRequestInfo.removeLiveEndUrlParams("latency")
        }
    }

    /** 비디오 사이즈에 맞는 스케일 계산 */
    private fun getScaleMode(videoWidth: Int?, videoHeight: Int?): Int? = when {
        // A missing or zero dimension yields null rather than a scale, so observers of scale
        // receive null until a real video size arrives.
        videoWidth == null || videoWidth == 0 || videoHeight == null || videoHeight == 0 -> null
        else ->
            calculateAspectFitSize(
                when {
                    // In landscape the screen height is passed first and the width second, the
                    // reverse of the portrait case, so the fit follows the rotated screen axes.
                    isScreenLandscape -> LayoutUtils.getScreenHeightWithStatusBar()
                    else -> LayoutUtils.getScreenWidth()
                },
                when {
                    isScreenLandscape -> LayoutUtils.getScreenWidth()
                    else -> LayoutUtils.getScreenHeightWithStatusBar()
                },
                videoWidth,
                videoHeight,
            )
    }

    /** 스케일 변경 */
    private fun updateScale(videoWidth: Int?, videoHeight: Int?) {
        _scale.value = getScaleMode(videoWidth, videoHeight)
    }

    /** Standby Player 스케일 변경 */
    internal fun updateStandbyPlayerScale(videoWidth: Int?, videoHeight: Int?) {
        _standbyPlayerScale.value = getScaleMode(videoWidth, videoHeight)
    }

    /** Standby Player 시작 높이 변경 */
    internal fun updateStandbyPlayerTranslateY(videoWidth: Int?, videoHeight: Int?) {
        _standbyPlayerTranslateY.value = getTranslateY(videoWidth, videoHeight)
    }

    /** 시작 높이 변경 */
    private fun updateTranslateY(videoWidth: Int?, videoHeight: Int?) {
        _translateY.value = getTranslateY(videoWidth, videoHeight)
    }

    /** 가로 비디오인 경우 화면 높이 비율만큼 위로 이동 */
    private fun getTranslateY(videoWidth: Int?, videoHeight: Int?): Float = when {
        // Missing or zero dimensions leave the view unshifted, which also avoids dividing by zero
        // inside calculateAspectRatio.
        videoWidth == null || videoWidth == 0 || videoHeight == null || videoHeight == 0 -> 0f
        else -> {
            val isLandscape = calculateAspectRatio(videoWidth, videoHeight) > 1f
            when {
                // Only a landscape video on a portrait screen outside overlay PIP is lifted; the
                // lift is a fixed share of screen height, e.g. 0.1206 × 2000 px gives -241.2 px.
                !isLandscape || isScreenLandscape || isOverlayPip.value == true -> 0f
                else -> -(LayoutUtils.getScreenHeightWithStatusBar() * RENDER_VIEW_TRANSLATE_Y_RATIO)
            }
        }
    }

    /** 가로 화면 쉐도우 생성 Observe */
    private fun initIsLandscapeShadowVisible() {
        // The shadow is recomputed whenever buffering or page selection changes; overlay PIP is
        // read at that moment, not observed.
        _isLandscapeShadowVisible.addSource(playerState) {
            updateIsLandscapeShadowVisible(isLandscapeShadowCondition())
        }
        _isLandscapeShadowVisible.addSource(isPageSelected) {
            updateIsLandscapeShadowVisible(isLandscapeShadowCondition())
        }
    }

    /** 세로 화면 쉐도우 생성 Observe */
    private fun initIsPortraitShadowVisible() {
        _isPortraitShadowVisible.addSource(playerState) {
            updateIsPortraitShadowVisible(isPortraitShadowCondition())
        }
        _isPortraitShadowVisible.addSource(isPageSelected) {
            updateIsPortraitShadowVisible(isPortraitShadowCondition())
        }
    }

    /** Standby Player 쉐도우 생성 Observe */
    private fun initIsStandbyPlayerShadowVisible() {
        _isStandbyPlayerShadowVisible.addSource(playerState) {
            // This shadow depends only on overlay PIP; buffering and the first-frame event merely
            // trigger a re-evaluation.
            updateIsStandbyPlayerShadow(isOverlayPip.value != true)
        }
        _isStandbyPlayerShadowVisible.addSource(standbyPlayerRenderedFirstFrameEvent) {
            updateIsStandbyPlayerShadow(isOverlayPip.value != true)
        }
    }

    /** 가로 화면 쉐도우 생성 여부 */
    private fun isLandscapeShadowCondition() = isOverlayPip.value != true && isPageSelected()

    /** 세로 화면 쉐도우 생성 여부 */
    private fun isPortraitShadowCondition() = isOverlayPip.value != true && !isPageSelected()

    override fun onUpdateIsLandscape(value: Boolean) {
        isScreenLandscape = value
        // Both the main and standby players are rescaled because the screen axes used by
        // getScaleMode change with orientation.
        dataStore.videoSize?.run {
            updateScale(first, second)
            updateTranslateY(first, second)
        }
        standbyPlayerVideoSize?.run {
            updateStandbyPlayerScale(first, second)
            updateStandbyPlayerTranslateY(first, second)
        }
    }

    override fun onStartOverlayPip() {
        dataStore.updateIsOverlayPip(true, true)

        // Only the vertical offset is refreshed, because getTranslateY depends on overlay PIP
        // while the scale does not.
        dataStore.videoSize?.run {
            updateTranslateY(first, second)
        }

        standbyPlayerVideoSize?.run {
            updateStandbyPlayerTranslateY(first, second)
        }
    }

    override fun onBackOverlayPip(state: PrismPlayer.State) {
        val producer = dataStore
        // the window's player goes on in its state: the page takes it as the player's report (its loading view follows it)
        onStateChanged(state)
        producer.updateIsOverlayPip(false, true)
        // The player is marked ready only if it returns from overlay PIP in a playing state.
        if (ShoppingLivePrismPlayerManager.PLAYING_STATES.contains(state)) {
            producer.updateIsRenderedFirstFrame(true)
        }

        if (producer.viewerRequestInfo.isReplay()) {
            updateSeekBar()
        }
    }

    override fun onInAppPipModeChanged(pip: Boolean, transToOsPip: Boolean) {
        if (pip) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_ALL_CHANGE,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_ALL_CHANGE,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PIP_ALL_CHANGE
            )
        } else {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_FULL_VIEW_RT,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_FULL_VIEW_RT,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PIP_FULL_VIEW_RT
            )
        }
    }

    /** A tap on the player is the PIP window's (OS or overlay PIP), not the overlay's. */
    fun isClickable(): Boolean = isPipAvailable()

    fun onPipPermissionError(checkPermission: () -> Unit) {
        _showPipPermissionDialog.value = checkPermission
    }

    override fun onOsPipSuccess() {
        dataStore.updateIsOsPipSuccess(true)
    }

    override fun onOsPipModeChanged(pip: Boolean) {
        dataStore.updateIsOsPip(pip)

        // The success flag is reset only on exiting OS PIP; entering sets it separately through
        // onOsPipSuccess.
        if (!pip) {
            dataStore.updateIsOsPipSuccess(false)
        }

        dataStore.videoSize?.run {
            updateTranslateY(first, second)
        }

        standbyPlayerVideoSize?.run {
            updateStandbyPlayerTranslateY(first, second)
        }
    }

    override fun onStartDoubleTap(doubleTapAction: DoubleTapAction, horizontalOffset: Float) {
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_DOUBLE_TAB,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_DOUBLE_TAB
        )
        updateIsBufferingByUser(true)
    }

    override fun onStartTrackingSeekBar() {
        updateIsBufferingByUser(true)
        dataStore.updateIsDraggingSeekBar(true)
    }

    /** seekBar 썸네일 크기 */
    private fun setSeekThumbSize(videoWidth: Int, videoHeight: Int) {
        val (horizontalThumbWidthWithPaddingDp, horizontalThumbHeightWithPaddingDp) = Pair(120, 80)
        val (verticalThumbWidthWithPaddingDp, verticalThumbHeightWithPaddingDp) = Pair(100, 150)

        val thumbSize =
            if (calculateAspectRatio(videoWidth, videoHeight) > 1f) {
                Pair(horizontalThumbWidthWithPaddingDp.dpToPx(), horizontalThumbHeightWithPaddingDp.dpToPx())
            } else {
                Pair(verticalThumbWidthWithPaddingDp.dpToPx(), verticalThumbHeightWithPaddingDp.dpToPx())
            }

        _seekThumbSize.value = thumbSize
    }

    override fun onUpdatePlayerStoppedEvent() {
        updateIsLoadingVisible(false)
    }

    /** Dolby 여부 체크 */
    private fun checkIsDolby(track: Track) {
        if (track !is VideoTrack) return
        executeIfDebug {
            Logger.d(TAG, "$TAG > checkIsDolby > viewerId:${viewerRequestInfo.viewerId} > track:$track")
        }
        // The device plays Dolby Vision when the player may use it and has its DVA renderer.
        ShoppingLiveViewerPlayerViewModelCheckIsDolby1(track, this)(
            !HdrType.isRestricted(HdrType.DOLBY_VISION) && isSupportedBy(PlayerFeature.DOLBY_DVA, PlayerFeature.all())
        )
    }

    override fun onDecoderInputFormatChanged(eventSnippet: EventSnippet, track: Track) {
        checkIsDolby(track)
    }

    /** Standby Player 첫 프레임 렌더링 이벤트 전달 */
    internal fun updateStandbyPlayerRenderedFirstFrameEvent() {
        standbyPlayerRenderedFirstFrameEvent.value = Unit
    }

    /** While the overlay PIP plays the broadcast, the page starts no standby video of its own. */
    fun isStandbyPlayerBlocked(): Boolean = isOverlayPip.value == true

    fun onConfigurationChanged(isLandscape: Boolean) {
        // Configuration changes on pages that are not active are ignored, so only the visible
        // viewer updates orientation.
        if (!isPageSelected()) return
        Logger.d(TAG, "$TAG > onConfigurationChanged > viewerId:${dataStore.viewerRequestInfo.viewerId} > isLandscape:$isLandscape")
        dataStore.updateIsLandscape(isLandscape)
    }

    override fun onRenderedFirstFrame() {
        val requestInfo = viewerRequestInfo
        // Live streams have no seek bar to refresh, so only short clips and replays update it on
        // the first frame.
        if (requestInfo.isShortClip() || requestInfo.isReplay()) {
            updateSeekBar()
        }
        dataStore.updateIsRenderedFirstFrame(true)
    }

    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        dataStore.updateVideoSize(Pair(width, height))
        updateScale(width, height)
        updateTranslateY(width, height)
        setSeekThumbSize(width, height)
    }

    private fun checkSeekToFromWeb() {
        // The web-supplied start position is applied once and then removed from the request, so a
        // later reload does not seek again.
        if (!viewerRequestInfo.hasSeekPositionSecond()) return
        updateSeekTo(viewerRequestInfo.seekPositionSecond.secondToMillis())
        viewerRequestInfo.removeLiveEndUrlParams("t")
    }

    override fun onLoaded() {
        // Seek, resolution and latency options from the web are consumed before the restore event,
        // and each is removed after use so it applies only to the first load.
        checkSeekToFromWeb()
        updateInitResolutionFromWeb()
        updateInitLiveLatencyFromWeb()
        updateRestorePlayerOptions()
    }

    override fun onStateChanged(state: PrismPlayer.State) {
        dataStore.updatePlayerState(state)

        when (state) {
            // Initial buffering and loading always show the indicator, unlike BUFFERING below,
            // which is suppressed when the user caused it.
            PrismPlayer.State.INITIAL_BUFFERING, PrismPlayer.State.LOADING -> {
                updateIsLoadingVisible(true)
            }
            PrismPlayer.State.BUFFERING -> {
                // Buffering triggered by a seek, double tap or ten-second jump is expected, so the
                // loading indicator stays hidden; the flag is cleared again on PAUSED or PLAYING.
                if (isBufferingByUser.not()) {
                    updateIsLoadingVisible(true)
                }
            }
            PrismPlayer.State.PAUSED -> {
                updateIsBufferingByUser(false)
                updateIsLoadingVisible(false)
            }
            PrismPlayer.State.PLAYING -> {
                updateIsBufferingByUser(false)
                updateIsLoadingVisible(false)
            }
            PrismPlayer.State.FINISHED -> {
                // Only short clips loop; replay and live streams stay in the finished state until
                // the user asks for a replay.
                if (viewerRequestInfo.isShortClip()) {
                    _replayForLoopPlay.value = Unit
                }
            }
            else -> {}
        }
    }

    override fun onError(e: PrismPlayerException) {
        updateIsLoadingVisible(false)
    }

    override fun onProgress(position: Long, duration: Long, remainingPlayingTime: Long) {
        dataStore.updatePlayerCurrentMilli(position)
    }

    override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
        // Seeks not started by the user neither send an analytics event nor clear the seeking
        // flag.
        if (isSeekByUser == false) return

        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_SEEKING_BAR,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_SEEKING_BAR
        )
        dataStore.updateIsDraggingSeekBar(false)
    }

    /**
     * 플레이어의 재생 속도가 변경되면 현재 배속에 반영한다.
     */
    override fun onPlaybackSpeedChanged(playbackSpeed: Int) {
        val currentState = playerState.value
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onPlaybackSpeedChanged > playbackSpeed:$playbackSpeed state:$currentState",
        )
        // Speed callbacks that arrive before any state is known or while idle are ignored, so the
        // current speed is not overwritten by a player that has not started.
        if (currentState == null || currentState == PrismPlayer.State.IDLE) return
        val changedPlaybackSpeed = ShoppingLiveViewerPlaybackSpeed.values().find { it.speed == playbackSpeed }

        // A speed with no matching enum value is dropped and the previous speed is kept.
        if (changedPlaybackSpeed != null)
            updatePlaybackSpeed(changedPlaybackSpeed)
    }

    fun onClickPlayBtnIfFinished() {
        _replay.value = Unit
    }

    fun onClickPauseBtn() {
        /** 일시중지 버튼을 눌렀을때 */
        if (dataStore.playerState.value.let { it == PrismPlayer.State.PLAYING }) {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_PAUSE,
                replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PAUSE,
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PAUSE
            )
        } else {
            ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_PLAY
            )
        }
    }

    /** LIVE 스위치 버튼을 누른 경우 */
    fun onClickLiveWatchRealTime() {
        // The switch to real time is meaningful only for live streams.
        if (viewerRequestInfo.isLive().not()) return

        // ACE 이벤트 - LIVE 스위치 클릭
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_SWITCH)

        _seekToRealTime.value = Unit
    }

    fun onZoomStateChanged(isZooming: Boolean) {
        dataStore.updateIsZooming(isZooming)
    }

    /** 다시보기에서 10초 뒤로 이동 */
    fun seekBackwardAsTenSeconds(currentMilli: Long) {
        if (viewerRequestInfo.isReplay().not()) return

        // Replay 전용 되감기 10초 클릭 이벤트 ACE 전송
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_TIME_JUMP)

        updateIsBufferingByUser(true)
        // The target can become negative near the start; no clamping happens here, so the receiver
        // of seekTo must handle it.
        updateSeekTo(currentMilli - REPLAY_PLAYER_SEEK_MILLI)
    }

    /** 다시보기에서 10초 앞으로 이동(재생 완료 상태에서는 무시) */
    fun seekForwardAsTenSeconds(currentMilli: Long) {
        if (viewerRequestInfo.isReplay().not()) return
        // Jumping forward from the finished state is ignored; jumping backward is still allowed so
        // playback can resume from before the end.
        val isFinishedState = dataStore.playerState.value.let { it == PrismPlayer.State.FINISHED }
        if (isFinishedState) return

        // Replay 전용 10초 클릭 이벤트 ACE 전송
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_TIME_JUMP)

        updateIsBufferingByUser(true)
        updateSeekTo(currentMilli + REPLAY_PLAYER_SEEK_MILLI)
    }

    /** 다음 배속으로 변경 */
    fun updateNextPlaybackSpeed(current: ShoppingLiveViewerPlaybackSpeed) {
        if (viewerRequestInfo.isReplay().not()) return

        // ACE 이벤트 - 다시보기 배속 클릭
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_SPEED_BT)
        // The index comes from current.ordinal but indexes playbackSpeedList, so this assumes the
        // list holds the speeds in enum declaration order; the modulo wraps the last entry back to
        // the first, e.g. ordinal 3 in a list of 4 gives index 0.
        val nextPlaybackSpeed =
            playbackSpeedList[(current.ordinal + 1) % playbackSpeedList.size]

        updateChangePlaybackSpeed(nextPlaybackSpeed)
    }

    override fun onLiveLatencyChanged(liveLatencyMode: LiveLatencyMode, hint: String) {
        dataStore.updateLiveLatencyMode(liveLatencyMode)
        when (liveLatencyMode) {
            LiveLatencyMode.LOW_LATENCY -> {
                updateShowSnackBar(
                    ShoppingLiveViewerSnackBarInfo(
                        message = ResourceUtils.getString(R.string.shopping_live_viewer_low_latency_snackbar),
                        iconResId = R.drawable.shopping_live_viewer_ic_low_latency
                    )
                )
            }
            else -> {}
        }
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)

        // On leaving the page, PIP and subtitle state, the snapshot and the speed are reset and
        // the standby size is forgotten, so the next selection starts from defaults.
        if (value.not()) {
            val producer = dataStore
            producer.updateIsOverlayPip(false, false)
            producer.updateIsUseSubtitle(false)
            ShoppingLivePlayerSnapshotHelper.remove(viewerRequestInfo.viewerId)

            updatePlaybackSpeed(ShoppingLiveViewerPlaybackSpeed.SPEED_100)
            standbyPlayerVideoSize = null
        }
    }

    override fun onMediaTextChanged(mediaText: MediaText?) {
        val isUseSubtitle = mediaText != null
        dataStore.updateIsUseSubtitle(isUseSubtitle)
    }
}
