/*
 * Drives one PrismPlayer from a small state machine for a single viewer page. The exposure ratio,
 * the source set by init and the lifecycle events all feed determineState, and updateState then
 * starts, mutes, unmutes or stops and releases the player. startPlayback takes a player from
 * createOrReusePlayer, attaches the registered listeners and the view, and loads and plays the
 * source only if the player is not already active. Setting changes are passed to
 * ShoppingLivePlayerSnapshotHelper so a later player can restore them. Overlay and in-app PIP
 * callbacks detach the player from the view or hand it to a PlayerFocus without going through the
 * state machine.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.Source
import com.naver.prismplayer.analytics.AnalyticsListener
import com.naver.prismplayer.playback.getErrorString
import com.naver.prismplayer.DefaultPlayerFactory
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.addAnalyticsListener
import com.naver.prismplayer.player.removeAnalyticsListener
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.PlayerFocus
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.PrismPlayerException
import com.naver.prismplayer.ui.PrismPlayerView
import com.naver.prismplayer.ui.listener.UiEventListener
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipListener
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.OverlayPipBackInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerPlayerProducer
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.isExposed
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.isFullyExposed


/**
 * Ordered subset of the speed values, available to other code in this module.
 */
internal val playbackSpeedList = listOf(
    ShoppingLiveViewerPlaybackSpeed.SPEED_100,
    ShoppingLiveViewerPlaybackSpeed.SPEED_150,
    ShoppingLiveViewerPlaybackSpeed.SPEED_200
)

/**
 * prismplayer관련 기능에 책임을 둔다.
 *
 * * prismplayer관련 컴포넌트 관리.
 * 1. [PrismPlayer]는 [createOrReusePlayer] 함수에서 생성한다.
 * * UI 컴포넌트 관리.
 * 1. [PrismPlayer] attach/detach, [UiEventListener] add/remove를 [attachOrDetachPlayer]에서 수행한다.
 * * [state] 변경 관리.
 */
class ShoppingLivePrismPlayerManager(
    owner: LifecycleOwner,
    private val playerView: PrismPlayerView,
    private val dataStore: IShoppingLiveViewerPlayerProducer,
) : DefaultLifecycleObserver, EventListener, ShoppingLiveViewerPipListener {
    // The manager itself is the first entry, so its own onStateChanged, onPlayStarted and onError
    // are registered on each attach together with outside listeners.
    private val eventListenerList: ArrayList<EventListener> = arrayListOf(this)
    // These go to playerView, not to the player, and are added only while not in in-app PIP mode.
    private val uiEventAdapterList = ArrayList<UiEventListener>()
    private val analyticsListenerList = ArrayList<AnalyticsListener>()

    private val viewerRequestInfo = dataStore.viewerRequestInfo

    private val viewerId: Long by lazy { viewerRequestInfo.viewerId }

    // A null source makes determineState return STOP. It is set only by init and cleared by
    // stopPlayer and onDestroy.
    private var source: Source? = null

    // Both flags change only through the exposureRatio setter; their starting values give PLAY as
    // soon as a source exists.
    private var mute = false
    private var enabled = true

    // Set only by onPause when a player existed, so onResume calls resume only on a player this
    // manager suspended itself.
    private var suspended = false

    /**
     * 인앱 pip 모드일 때는 [playerView]에 플레이어를 붙이지 않는다.
     */
    private var inAppPipMode = false

    var playbackInfo: ShoppingLivePlayerInfo? = null
        private set

    // Not fully exposed means muted (PREVIEW), and not exposed at all means disabled (STOP). A
    // ratio change that leaves both flags as they were causes no state change.
    var exposureRatio: Float = 0f
        set(value) {
            if (field == value) {
                return
            }
            field = value

            val mute = !value.isFullyExposed
            val enabled = value.isExposed

            if (mute != this.mute || enabled != this.enabled) {
                this.mute = mute
                this.enabled = enabled

                invalidate("exposureRatio=$value, mute=$mute, enabled=$enabled")
            }
        }

    var player: PrismPlayer? = null
        private set

    // Gets player focus callbacks: told when playback starts and when the player is about to be
    // released.
    var playerManagerListener: ShoppingLivePlayerMangerListener? = null

    var subTitleUrlValid = false
        private set

    /** A replay that starts again from its beginning when it ends (while it plays in the overlay PIP). */
    private var replayLoop = false

    fun setReplayLoop(loop: Boolean) {
        replayLoop = loop
    }

    fun setSubTitleUrlValid(valid: Boolean) {
        subTitleUrlValid = valid
    }

    fun getPlayerState(): PrismPlayer.State? = player?.state

    fun getVideoSize(): Pair<Int?, Int?> = Pair(player?.videoWidth, player?.videoHeight)

    // The manager's own state, separate from PrismPlayer.State, and changed only in updateState.
    private var state: State = State.IDLE

    fun isPlayableState(): Boolean =
        when (player?.state) {
            PrismPlayer.State.PLAYING, PrismPlayer.State.PAUSED, PrismPlayer.State.BUFFERING -> true
            else -> false
        }

    init {
        // Registers for lifecycle callbacks so suspend, resume and the final release on destroy
        // follow the owner.
        owner.lifecycle.addObserver(this)
    }

    private fun invalidate(reason: String) {
        updateState(reason, determineState())
    }

    private fun updateState(
        reason: String,
        newState: State,
    ) {
        // Repeated invalidations with the same result do nothing, so they never restart playback.
        if (newState == state) {
            return
        }
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > updateState > viewerId:$viewerId > reason:$reason > state:$newState")

        val oldState = state
        state = newState

        when (newState) {
            State.IDLE -> stopPlayback()
            State.STOP -> stopPlayback()
            // Moving between PREVIEW and PLAY keeps the running player and only changes its
            // volume; for example, going from fully to partly exposed sets the volume to 0 and
            // playback goes on. Coming from IDLE or STOP starts playback.
            State.PREVIEW -> {
                if (oldState == State.PLAY) {
                    updatePlayerVolume(false)
                } else {
                    startPlayback()
                }
            }

            State.PLAY -> {
                if (oldState == State.PREVIEW) {
                    updatePlayerVolume(true)
                } else {
                    startPlayback()
                }
            }
        }
    }

    private fun determineState(): State {
        // The order of checks decides priority: with a source set, enabled false and mute true,
        // the result is STOP because enabled is checked before mute.
        return when {
            source == null -> State.STOP
            !enabled -> State.STOP
            mute -> State.PREVIEW
            else -> State.PLAY
        }
    }

    fun getDuration(): Long = player?.duration ?: 0L

    fun init(playbackInfo: ShoppingLivePlayerInfo?) {
        /**
         * [source]가 만들어진 이후에는 변경하지 않는다.
         */
        if (playbackInfo != null && source == null) {
            // If no media source can be built, the method returns before storing playbackInfo, so
            // the state stays unchanged and a later init may try again.
            source = playbackInfo.toMediaSource() ?: return
            this.playbackInfo = playbackInfo

            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > init() > viewerId:$viewerId > state:$state")

            invalidate("init")
        }
    }

    // Does nothing without a source. The player is created or reused, stored, announced to the
    // listener and attached before anything is loaded, so event listeners are in place before play
    // is called.
    private fun startPlayback() {
        val source = source ?: return

        suspended = false

        val player = player ?: createOrReusePlayer(playbackInfo, viewerRequestInfo)
        this.player = player

        playerManagerListener?.onEndPlayerHasFocus(player)

        attachOrDetachPlayer(true)
        // PREVIEW starts silent and PLAY starts with sound, unless isSoundOff forces silence.
        updatePlayerVolume(state != State.PREVIEW)

        // A reused player that is still active for the same content keeps playing without
        // reloading. FINISHED or IDLE players get the source again and play from the start.
        if (!ACTIVE_STATES.contains(player.state)) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startPlayback() success > state:$state > viewerId:$viewerId > playbackInfo:$playbackInfo > source:$source")

            player.setSource(source)

            player.play()
        } else if (player.liveLatencyMode == LiveLatencyMode.LOW_LATENCY && player.state == PrismPlayer.State.PAUSED) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startPlayback() > seekToRealTime > viewerId:$viewerId > isOverlayPip:${ShoppingLiveViewerPipManager.isOverlayPip()}")
            seekToRealTime()
        } else {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startPlayback() > nothing > state:$state > viewerId:$viewerId")
        }
    }

    // Listeners and the view are detached before release, and the data store is reset to idle
    // values so the UI does not show stale position, size or subtitle state.
    private fun stopPlayback() {
        val player = player ?: return
        playerManagerListener?.onEndPlayerHasFocusNot()

        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > stopPlayback() > viewerId:$viewerId")

        attachOrDetachPlayer(false)

        player.release()
        this.player = null

        dataStore.updateVideoSize(null)
        dataStore.updatePlayerState(PrismPlayer.State.IDLE)
        dataStore.updateIsPlayingInLiveEdge(false)
        dataStore.updateIsUseSubtitle(false)
        dataStore.updateIsRenderedFirstFrame(false)
        dataStore.updateIsDraggingSeekBar(false)
        dataStore.updatePlayerStoppedEvent()
        dataStore.updatePlayerCurrentMilli(0L)
    }

    // Listeners added here take effect only on the next attach; a player that is already attached
    // does not get them. Adding the same listener twice registers it twice.
    fun addUiEventListener(uiEventAdapter: UiEventListener) {
        uiEventAdapterList.add(uiEventAdapter)
    }

    fun addEventListener(eventListener: EventListener) {
        eventListenerList.add(eventListener)
    }

    fun addAnalyticsListener(analyticsListener: AnalyticsListener) {
        analyticsListenerList.add(analyticsListener)
    }

    private fun attachOrDetachPlayer(attachToUi: Boolean) {
        val player = player ?: return
        if (attachToUi) {
            eventListenerList.forEach {
                player.addEventListener(it)
            }
            analyticsListenerList.forEach {
                player.addAnalyticsListener(it)
            }
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > attachPlayer() > viewerId:$viewerId > inAppPipMode:$inAppPipMode")
            if (!inAppPipMode) {
                uiEventAdapterList.forEach {
                    playerView.addUiEventListener(it)
                }
                playerView.attachPlayer(player)
            }
        } else {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > detachPlayer() > viewerId:$viewerId")
            eventListenerList.forEach {
                player.removeEventListener(it)
            }
            uiEventAdapterList.forEach {
                playerView.removeUiEventListener(it)
            }
            analyticsListenerList.forEach {
                player.removeAnalyticsListener(it)
            }
            playerView.detachPlayer()
        }
    }

    // onFinished runs only when the mode really changes; it is skipped when there is no player or
    // the mode is already set.
    fun changeLiveLatency(
        latency: LiveLatencyMode,
        onFinished: ((LiveLatencyMode) -> Unit)? = null,
    ) {
        val player = player ?: return
        if (player.liveLatencyMode == latency) return

        player.liveLatencyMode = latency

        if (latency == LiveLatencyMode.LOW_LATENCY) {
            // Switching to low latency while paused jumps to the live edge and resumes play.
            if (player.state == PrismPlayer.State.PAUSED) {
                seekToRealTime()
            }
        }
        onFinished?.invoke(latency)
    }

    // resolution is a video track id. An unknown id leaves the track unchanged and saves nothing;
    // the snapshot is kept only for replays.
    fun changeLiveResolution(resolution: String) {
        val player = player ?: return
        if (player.videoTrack?.id == resolution) return

        player.videoTrack = player.videoTracks.firstOrNull { it.id == resolution } ?: return
        ShoppingLivePlayerSnapshotHelper.saveIfReplay(player, viewerRequestInfo)
    }

    fun canUseSubtitle(): Boolean {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > canUseSubtitle > viewerId:$viewerId > textTracks:${player?.textTracks}")
        // Live content needs only text tracks, while other content also needs subTitleUrlValid,
        // which is set from outside. Elvis binds tighter than &&, so a missing player gives false.
        return if (viewerRequestInfo.isLive()) {
            player?.textTracks?.isNotEmpty() ?: false
        } else {
            player?.textTracks?.isNotEmpty() ?: false && subTitleUrlValid
        }
    }

    // Passing null turns captions off; the result is saved for replays so the next player restores
    // it.
    fun changeSubtitle(value: MediaText?) {
        val player = player ?: return
        if (value == player.textTrack) return

        player.textTrack = value
        ShoppingLivePlayerSnapshotHelper.saveIfReplay(player, viewerRequestInfo)
    }

    fun updatePlaybackSpeed(playbackSpeed: ShoppingLiveViewerPlaybackSpeed) {
        val player = player
        if (player != null) {
            player.playbackSpeed = playbackSpeed.speed
            ShoppingLivePlayerSnapshotHelper.saveIfReplay(player, viewerRequestInfo)
        } else {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > updatePlaybackSpeed > viewerId:$viewerId > player is null")
        }
    }

    // FINISHED reports the full content duration, live media reports livePosition, other media
    // reports currentPosition, and no player gives 0.
    fun getCurrentMilli(): Long =
        player?.let { player: PrismPlayer ->
            if (isPlayerFinished()) {
                player.contentDuration
            } else {
                val media = player.media
                if (media?.isLive == true) {
                    player.livePosition
                } else {
                    player.currentPosition
                }
            }
        } ?: 0

    private fun isPlayerFinished(): Boolean = player?.state == PrismPlayer.State.FINISHED

    fun getCurrentPlaybackSpeed(): ShoppingLiveViewerPlaybackSpeed {
        val player = player
        // A missing player or a speed that matches no enum value gives SPEED_100.
        return ShoppingLiveViewerPlaybackSpeed.values().firstOrNull { player != null && it.speed == player.playbackSpeed }
            ?: ShoppingLiveViewerPlaybackSpeed.SPEED_100
    }

    fun playPlayer() {
        player?.play()
    }

    fun pausePlayer() {
        player?.pause()
    }

    /**
     * @param isTemporaryStatus true일 경우 현재 플레이어 설정값을 임시로 저장한다.
     */
    fun stopPlayer(isTemporaryStatus: Boolean) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > stop player > viewerId:$viewerId > isTemporaryStatus:$isTemporaryStatus")

        // The live snapshot must be taken before source is cleared, because the invalidate below
        // reaches STOP and releases the player.
        if (isTemporaryStatus) {
            val oldPlayer = player
            if (oldPlayer != null) {
                oldPlayer.media?.let { ShoppingLivePlayerSnapshotHelper.saveIfLive(oldPlayer, it) }
            }
        }

        playbackInfo = null
        source = null
        invalidate("stop player")
    }

    fun replay() {
        val currentState = state
        // Only a page that should be playing restarts. A FINISHED player is not in ACTIVE_STATES,
        // so startPlayback loads the source again.
        if (currentState == State.PREVIEW || currentState == State.PLAY) {
            startPlayback()
        }
    }

    fun replayForLoopPlay() {
        seekTo(0)
        playPlayer()
    }

    fun isSubtitleEnabled(): Boolean = player?.textTrack != null

    fun seekTo(positionMillis: Long) {
        player?.seekTo(positionMillis)
    }

    // seekToDefault moves to the stream's default position, and a paused player is then set
    // playing so it really follows real time.
    fun seekToRealTime() {
        val currentPlayer = player ?: return
        currentPlayer.seekToDefault()
        if (currentPlayer.state == PrismPlayer.State.PAUSED) {
            currentPlayer.play()
        }
    }

    fun updatePlayerVolume(isOn: Boolean) {
        // isSoundOff is shared by every manager and overrides isOn: with isOn true and isSoundOff
        // true the volume is still 0.
        player?.volume = if (isOn && !isSoundOff) 1f else 0f
    }

    fun isPlayingInLiveEdge() = player?.isAtLiveEdge ?: false

    // Only replays can report speed support; live and other content always give false.
    fun isSupportPlaybackSpeed(viewerRequestInfo: ShoppingLiveViewerRequestInfo) =
        if (viewerRequestInfo.isReplay()) {
            player?.isPlaybackSpeedSupported ?: false
        } else {
            false
        }

    fun isPlayingState(): Boolean = player?.state == PrismPlayer.State.PLAYING

    /*********************************************
     * 생명주기 관리!
     *********************************************/

    override fun onStart(owner: LifecycleOwner) {
        playerView.onStart()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Resumes only a player that onPause suspended, so a page that was never paused is not
        // forced to play.
        if (suspended) {
            suspended = false

            player?.resume()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        val player = player ?: return
        player.suspend()
        suspended = true
    }

    override fun onStop(owner: LifecycleOwner) {
        playerView.onStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onDestroy > viewerId:$viewerId")

        playbackInfo = null
        // Clearing the source makes determineState return STOP, which releases the player through
        // stopPlayback.
        source = null

        invalidate("onDestroy")
    }

    /**
     * Pip Overlay
     */

    override fun onStartOverlayPip() {
        // The player is detached from this page and handed to the overlay focus without release or
        // a state change. Setting player to null keeps the later stopPlayback from releasing it.
        val player = player ?: return
        attachOrDetachPlayer(false)
        this.player = null
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onStartOverlayPip() > viewerId:$viewerId")
        swapFocusFromEndToOverlayPip(player)
    }

    /**
     * 오버레이 pip 에서 엔드 화면으로 돌아올 때 저장해 둔 pip 정보로 플레이어를 복원한다.
     */
    override fun onBackOverlayPip(state: PrismPlayer.State) {
        // A copy is used because the saved info is stored again inside
        // swapFocusFromOverlayPipToEndPlayer. Standby player types are not taken back.
        val pipBackInfo = ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo ?: return
        val copiedPipBackInfo = pipBackInfo.copy()
        if (copiedPipBackInfo.playerType.isStandbyPlayer()) {
            return
        }
        swapFocusFromOverlayPipToEndPlayer(playerView.context, copiedPipBackInfo)
        // The overlay mode becomes the global sound-off flag for every manager.
        isSoundOff = copiedPipBackInfo.overlayPipMode
        val playerState = state
        // Only a PIP player that still had content loaded is restored. isLive is recomputed from
        // the request info, and init has no effect if this manager already has a source.
        if (playerState.needsRestorePipBackInfo) {
            val viewerRequestInfo = copiedPipBackInfo.viewerRequestInfo
            val newPlayerInfo = copiedPipBackInfo.playerInfo?.copy(isLive = viewerRequestInfo.isLive())
            init(newPlayerInfo)
            dataStore.updateIsPlayingInLiveEdge(isPlayingInLiveEdge())
        }
    }

    // Errors are only logged; the state and the player are left unchanged.
    override fun onError(e: PrismPlayerException) {
        ShoppingLiveViewerLogger.eWithNelo(
            TAG,
            "$TAG > onError > viewerId:$viewerId > code:${getErrorString(e.code)} > " +
                "cause:${e.cause} > errorMessage:${e.errorMessage}",
            e,
        )
    }

    override fun onInAppPipModeChanged(
        pip: Boolean,
        transToOsPip: Boolean,
    ) {
        inAppPipMode = pip
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onInAppPipModeChanged > viewerId:$viewerId > pip:$pip",
        )
        // The player keeps running with its event listeners while in in-app PIP; only the view and
        // UI listeners are detached. On leaving, UI listeners are added back even if no player
        // exists, and the view is attached only if one does.
        if (pip) {
            uiEventAdapterList.forEach { playerView.removeUiEventListener(it) }
            playerView.detachPlayer()
        } else {
            uiEventAdapterList.forEach {
                playerView.addUiEventListener(it)
            }
            val player = player ?: return
            playerView.attachPlayer(player)
        }
    }

    override fun onOsPipModeChanged(pip: Boolean) {
        // Coming back from OS PIP, a paused low-latency stream jumps to real time.
        if (!pip) {
            val currentPlayer = player ?: return
            if (currentPlayer.liveLatencyMode == LiveLatencyMode.LOW_LATENCY) {
                if (currentPlayer.state == PrismPlayer.State.PAUSED) {
                    seekToRealTime()
                }
            }
        }
    }

    override fun onPlayStarted() {
        // The live id string is used as the live snapshot key, so a pause or behind-the-edge
        // position saved for that content is applied when playback starts.
        player?.let { ShoppingLivePlayerSnapshotHelper.restoreOnStartPlayerStateIfLive(it, viewerRequestInfo.liveId.toString()) }
        dataStore.updatePlayerDuration(getDuration())
    }

    override fun onStateChanged(state: PrismPlayer.State) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > onStateChanged > viewerId:$viewerId > state:$state > isPlayingInLiveEdge: ${isPlayingInLiveEdge()} > player==null >${player == null}",
        )
        when (state) {
            PrismPlayer.State.PLAYING -> {
                dataStore.updateIsPlayingInLiveEdge(isPlayingInLiveEdge())
            }

            PrismPlayer.State.PAUSED -> {
                dataStore.updateIsPlayingInLiveEdge(isPlayingInLiveEdge())
            }

            PrismPlayer.State.FINISHED -> {
                // With replayLoop on, a finished replay seeks to 0 and plays again.
                if (replayLoop) replayForLoopPlay()
            }

            else -> Unit
        }
    }

    // IDLE is the initial state, STOP means no source or not exposed, PREVIEW plays muted and PLAY
    // plays with sound.
    private enum class State {
        IDLE,
        STOP,
        PREVIEW,
        PLAY,
    }

    /** The overlay pip's player still had its content loaded, so the page takes that content back. */
    private val PrismPlayer.State.needsRestorePipBackInfo: Boolean
        get() = ACTIVE_STATES.contains(this)

    companion object {
        private val TAG = ShoppingLivePrismPlayerManager::class.java.simpleName

        // End to Overlay Pip 전환 시 포커스 해제 조건에 쓰이는 대기 시간.
        private const val OVERLAY_PIP_TIMEOUT: Long = 2000

        // Overlay Pip to End 전환 시 포커스에 전달하는 지연 시간.
        private const val OVERLAY_PIP_RELEASE_DELAY: Long = 1

        // Process-wide and mutable, so one manager's change affects the volume of every other
        // manager.
        var isSoundOff: Boolean = false

        // States in which a player has content loading or loaded. They decide whether to reuse a
        // player, skip reloading or restore from PIP.
        val ACTIVE_STATES =
            setOf(
                PrismPlayer.State.LOADING,
                PrismPlayer.State.LOADED,
                PrismPlayer.State.INITIAL_BUFFERING,
                PrismPlayer.State.BUFFERING,
                PrismPlayer.State.PLAYING,
                PrismPlayer.State.PAUSED,
            )
        val PLAYING_STATES =
            setOf(
                PrismPlayer.State.BUFFERING,
                PrismPlayer.State.PLAYING,
                PrismPlayer.State.PAUSED,
                PrismPlayer.State.FINISHED,
            )

        // Pip 전환이 가능한 playerState 정의
        val PIP_POSSIBLE_STATES =
            setOf(
                PrismPlayer.State.BUFFERING,
                PrismPlayer.State.PLAYING,
                PrismPlayer.State.PAUSED,
            )

        // A new player is always created first. If info has a content id and the SELECTIVE focus
        // holds an active player whose source has the same content id, that focus is released, the
        // new player is put in a temporary focus created with 210 which is then released, and the
        // old player is returned; otherwise the new player is returned.
        internal fun createOrReusePlayer(
            info: ShoppingLivePlayerInfo?,
            viewerRequestInfo: ShoppingLiveViewerRequestInfo,
        ): PrismPlayer {
            val playerInfoOnFocus = info

            val newContentId = playerInfoOnFocus?.contentId

            // "SELECTIVE" 포커스의 플레이어가 활성 상태이고 같은 콘텐츠이면 재사용한다.
            val focus = PlayerFocus.getFocus("SELECTIVE")
            val currentPlayer = focus?.player
            val newPlayer: PrismPlayer = DefaultPlayerFactory().create(Player.DefaultConfig.get().context)

            if (newContentId != null && currentPlayer != null && ACTIVE_STATES.contains(currentPlayer.state)) {
                val oldPlayer = currentPlayer
                val currentMediaSource = oldPlayer.source
                val currentContentId =
                    currentMediaSource?.let {
                        it.toPlayerInfo()?.contentId
                    }
                if (currentContentId == newContentId) {
                    ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > createOrReusePlayer() > reusePlayer > viewerId:${viewerRequestInfo.viewerId}")
                    PlayerFocus.createFocus(210).let {
                        focus?.release()
                        it.setPlayer(newPlayer, true)
                        it.release()
                    }
                    return oldPlayer
                }
            }

            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > createOrReusePlayer() > createPlayer > viewerId:${viewerRequestInfo.viewerId}",
            )

            return newPlayer
        }

        /**
         * [oldPlayer]를 오버레이 pip 쪽 포커스로 옮겨 재생을 유지한다.
         */
        internal fun swapFocusFromEndToOverlayPip(oldPlayer: PrismPlayer) {
            // The focus holds the player until the releaseIf condition is met: focusAt(200), or
            // OVERLAY_PIP_TIMEOUT (2000 ms), whichever comes first.
            val overlayPipFocus = PlayerFocus.createFocus(210)
            overlayPipFocus.setPlayer(oldPlayer, true)

            overlayPipFocus.releaseIf {
                focusAt(200).or(timeout(OVERLAY_PIP_TIMEOUT))
            }
        }

        internal fun swapFocusFromOverlayPipToEndPlayer(
            context: Context,
            pipBackInfo: OverlayPipBackInfo,
        ) {
            // The focus is released after OVERLAY_PIP_RELEASE_DELAY, overlay PIP is stopped, and
            // the given info is stored back through the helper.
            PlayerFocus.createFocus(210).releaseAfter(OVERLAY_PIP_RELEASE_DELAY)
            ShoppingLiveViewerPipManager.stopOverlayPip(context)
            ShoppingLiveViewerOverlayPipBackHelper.savePipBackInfo(pipBackInfo)
        }
    }
}
