/*
 * Shows a looping standby video inside the given container and ties a PrismPlayer's life to the
 * host lifecycle and to overlay PiP. startPlayback adds a VideoView at the bottom of the
 * container, gets a player from ShoppingLivePrismPlayerManager, binds it and registers the
 * listeners, and sets a source only when that player is not already active. stopPlayback undoes
 * this: it removes the view, hides the container, tells the listener focus is gone, and
 * unregisters and releases the player. Starting overlay PiP hands the player to
 * ShoppingLivePrismPlayerManager and drops the local references. Coming back from PiP takes focus
 * back and restarts playback. Volume depends on both the exposure ratio and the shared isSoundOff
 * flag.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer

import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.naver.prismplayer.Source
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.MultiTrack
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.metadata.Metadata
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.playback.PlaybackParams
import com.naver.prismplayer.playback.getErrorString
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.player.PrismPlayerException
import com.naver.prismplayer.video.VideoView
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipListener
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.pager.isFullyExposed

class ShoppingLivePrismStandbyPlayerManager(
    private val viewStandby: ViewGroup,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
) : DefaultLifecycleObserver, ShoppingLiveViewerPipListener, EventListener {
    companion object {
        private val TAG = ShoppingLivePrismStandbyPlayerManager::class.java.simpleName

        /**
         * States in which the video view keeps the screen awake; any other state, such as PAUSED
         * or FINISHED, lets it sleep.
         */
        private val KEEP_SCREEN_ON = listOf(
            PrismPlayer.State.LOADING,
            PrismPlayer.State.INITIAL_BUFFERING,
            PrismPlayer.State.LOADED,
            PrismPlayer.State.BUFFERING,
            PrismPlayer.State.PLAYING,
        )
    }

    /**
     * The manager registers itself first so its own onStateChanged and onError run. Listeners
     * added later are attached only by the next addPlayerEventListeners call, so they reach the
     * next player, not one that is already bound.
     */
    private val eventListenerList = arrayListOf<EventListener>().apply {
        add(this@ShoppingLivePrismStandbyPlayerManager)
    }

    private var videoView: VideoView? = null
    var player: PrismPlayer? = null
        private set
    private var playerInfo: ShoppingLivePlayerInfo? = null
    private var playerManagerListener: ShoppingLivePlayerMangerListener? = null

    /**
     * Starts at 0, so a first setExposureRatio(0f) is ignored as unchanged.
     */
    private var exposureRatio = 0f

    /**
     * Set only when onPause actually suspended a player, so onResume resumes only what it paused.
     */
    private var suspended = false

    /**
     * 플레이어를 로딩합니다.
     */
    fun startPlayback(playerInfo: ShoppingLivePlayerInfo) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startPlayback > playerInfo:$playerInfo > ${viewerRequestInfo.viewerInfoString}")
        // VideoView를 생성하여 View들의 가장 하단에 추가한다.
        createVideoView().run {
            viewStandby.apply {
                // Index 0 puts the video beneath the container's other children, and MATCH_PARENT
                // fills the container.
                addView(this@run, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                visible()
            }
        }

        this.playerInfo = playerInfo
        loadPlayer(playerInfo).run {
            // The focus listener is told about the new player before it is bound to the view or
            // gets listeners.
            playerManagerListener?.onEndPlayerHasFocus(this)

            videoView?.bindPlayer(this)
            addPlayerEventListeners(this)
            player = this

            // A reused player that is already active keeps its current source; if it is paused, it
            // is only resumed.
            if (!ShoppingLivePrismPlayerManager.ACTIVE_STATES.contains(state)) {
                // If the player info yields no media source, the whole function returns here, so
                // the volume is not set; player is already assigned, so stopPlayback can release it.
                val mediaSource = loadMediaSource(playerInfo) ?: return
                setSource(mediaSource)
                play()
            } else if (state == PrismPlayer.State.PAUSED) {
                play()
            }
        }

        // Sets full volume unless the shared isSoundOff flag is on; the exposure ratio is not
        // checked here.
        updatePlayerVolume(true)
    }

    private fun createVideoView(): VideoView {
        return VideoView(viewStandby.context).also {
            videoView = it
        }
    }

    /**
     * 플레이어를 재생합니다.
     */
    fun play() {
        player?.play()
    }

    /**
     * 다시보기
     */
    fun replayForLoopPlay() {
        // Called from onStateChanged on FINISHED, which makes the standby video loop from the
        // start.
        seekTo(0L)
        play()
    }

    /**
     * 지정한 시간으로 플레이어를 이동합니다.
     */
    fun seekTo(milli: Long) {
        player?.seekTo(milli)
    }

    /**
     * 플레이어를 해제하고 관련 View를 숨깁니다.
     */
    fun stopPlayback() {
        // When there is no player, repeated calls do nothing, and the view and container are left
        // as they are.
        if (player == null) return

        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > stopPlayback > ${viewerRequestInfo.viewerInfoString}")

        // The view is detached and unbound before the player is released, and the screen-on flag
        // is cleared so a removed view cannot hold the screen awake.
        videoView?.run {
            viewStandby.removeView(this)
            unbindPlayer()
            setKeepScreenOn(false)
        }
        videoView = null

        viewStandby.apply {
            gone()
        }

        // The listener is told focus is lost while the player still exists; after that its
        // listeners are removed and it is released.
        playerManagerListener?.onEndPlayerHasFocusNot()
        player?.apply {
            removePlayerEventListeners(this)
            release()
        }
        player = null

        playerInfo = null
    }

    override fun onAdEvent(event: AdEvent) {
        super.onAdEvent(event)
    }

    override fun onAudioFocusChange(focusChange: Int) {
        super.onAudioFocusChange(focusChange)
    }

    override fun onAudioSessionId(sessionId: Int) {
        super.onAudioSessionId(sessionId)
    }

    override fun onAudioTrackChanged(track: AudioTrack) {
        super.onAudioTrackChanged(track)
    }

    override fun onClickInAppPipPauseBtn() {
        super.onClickInAppPipPauseBtn()
    }

    override fun onClickInAppPipPlayBtn() {
        super.onClickInAppPipPlayBtn()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onCueText(text: String) {
        super.onCueText(text)
    }

    override fun onDimensionChanged(dimension: Dimension) {
        super.onDimensionChanged(dimension)
    }

    /**
     * 오류가 발생하면 로그를 남깁니다.
     */
    override fun onError(e: PrismPlayerException) {
        // Turns the numeric error code into a readable string for the log line.
        val code = getErrorString(e.code)
        val cause = e.cause
        val errorMessage = e.errorMessage
        val liveId = viewerRequestInfo.liveId
        ShoppingLiveViewerLogger.eWithNelo(
            TAG,
            "$TAG > prism onError > code:$code > cause:$cause > errorMessage:$errorMessage > liveId:${liveId}",
            e
        )
    }

    override fun onInAppPipModeChanged(isPip: Boolean, isSub: Boolean) {
        super.onInAppPipModeChanged(isPip, isSub)
    }

    override fun onLiveLatencyChanged(mode: LiveLatencyMode, value: String) {
        super.onLiveLatencyChanged(mode, value)
    }

    override fun onLiveMetadataChanged(metadata: Any) {
        super.onLiveMetadataChanged(metadata)
    }

    override fun onLiveStatusChanged(status: LiveStatus, previousStatus: LiveStatus?) {
        super.onLiveStatusChanged(status, previousStatus)
    }

    override fun onLoaded() {
        super.onLoaded()
    }

    override fun onMediaTextChanged(mediaText: MediaText?) {
        super.onMediaTextChanged(mediaText)
    }

    override fun onMetadataChanged(metadata: List<Metadata>) {
        super.onMetadataChanged(metadata)
    }

    override fun onMoveInAppPip() {
        super.onMoveInAppPip()
    }

    override fun onMultiTrackChanged(multiTrack: MultiTrack) {
        super.onMultiTrackChanged(multiTrack)
    }

    /**
     * Android OS PIP Monitor
     */
    override fun onOsPipModeChanged(isPip: Boolean) {
        // Only leaving OS PiP resumes playback; entering it changes nothing here.
        if (!isPip) {
            play()
        }
    }

    override fun onOsPipSuccess() {
        super.onOsPipSuccess()
    }

    override fun onOsPipSuccess2() {
        super.onOsPipSuccess2()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Suspends instead of releasing, so onResume can continue the same player without loading
        // it again.
        player?.let {
            it.suspend()
            suspended = true
        }
    }

    override fun onPlayStarted() {
        super.onPlayStarted()
    }

    override fun onPlaybackParamsChanged(oldParams: PlaybackParams, newParams: PlaybackParams) {
        super.onPlaybackParamsChanged(oldParams, newParams)
    }

    override fun onPlaybackSpeedChanged(speed: Int) {
        super.onPlaybackSpeedChanged(speed)
    }

    override fun onPrivateEvent(name: String, value: Any?) {
        super.onPrivateEvent(name, value)
    }

    override fun onProgress(position: Long, duration: Long, bufferedPosition: Long) {
        super.onProgress(position, duration, bufferedPosition)
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
    }

    override fun onResume(owner: LifecycleOwner) {
        if (suspended) {
            suspended = false
            player?.resume()
        }
    }

    @Deprecated("Deprecated since 2.26.x", ReplaceWith("fun onSeekStarted(targetPosition: Long, currentPosition: Long, isSeekByUser: Boolean)"))
    override fun onSeekStarted(position: Long, isSeekByUser: Boolean) {
        super.onSeekStarted(position, isSeekByUser)
    }

    override fun onSeekStarted(targetPosition: Long, currentPosition: Long, isSeekByUser: Boolean) {
        super.onSeekStarted(targetPosition, currentPosition, isSeekByUser)
    }

    override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
        super.onSeekFinished(position, isSeekByUser)
    }

    /**
     * 재생 중인 상태에서만 화면을 켜두고, 재생이 끝나면 처음부터 다시 재생합니다.
     */
    override fun onStateChanged(state: PrismPlayer.State) {
        // Updates the screen-on flag on every state change, then restarts from zero when playback
        // finishes.
        videoView?.setKeepScreenOn(KEEP_SCREEN_ON.contains(state))
        if (state == PrismPlayer.State.FINISHED) {
            replayForLoopPlay()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        videoView?.onStart()
    }

    override fun onStop(owner: LifecycleOwner) {
        videoView?.onStop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stopPlayback()
        // Unbinds any view stopPlayback left behind, for example when the player was already null
        // and stopPlayback returned early.
        videoView?.run {
            unbindPlayer()
        }
        // This also removes the manager itself from the list, so a later startPlayback would
        // attach no listeners.
        clearEventListener()
        videoView = null
    }

    override fun onStartOverlayPip() {
        // The lambda parameter shadows the property, so the handed-over player is still reachable
        // after this.player is set to null.
        player?.let { player ->
            removePlayerEventListeners(player)

            // The view is removed from viewStandby and unbound from the player.
            videoView?.run {
                // The view leaves the container and lets go of the player before ownership passes
                // to the overlay PiP.
                viewStandby.removeView(this)
                unbindPlayer()
            }

            // SWAP FOCUS
            videoView = null
            // With player null, stopPlayback, onPause and volume updates no longer touch the
            // player that was handed over.
            this.player = null
            ShoppingLivePrismPlayerManager.swapFocusFromEndToOverlayPip(player)
        }
    }

    override fun onOverlayPipStarted(callback: () -> Unit) {
        super.onOverlayPipStarted(callback)
    }

    override fun onOverlayPipDismissed() {
        super.onOverlayPipDismissed()
    }

    override fun onBackOverlayPip(state: PrismPlayer.State) {
        // Does nothing when no PiP-back info is stored; otherwise a copy of it is used from here
        // on.
        ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.let { pipBackInfo ->
            val copiedPipBackInfo = pipBackInfo.copy()
            if (copiedPipBackInfo.playerType.isDefaultPlayer()) {
                // 기본 플레이어이면 아무 동작도 하지 않는다.
            } else {
                val context = viewStandby.context
                // Focus moves back first, then isSoundOff is set from overlayPipMode before
                // startPlayback, so the volume update at the end of startPlayback already sees the
                // new flag. The player info is copied with isLive false.
                ShoppingLivePrismPlayerManager.swapFocusFromOverlayPipToEndPlayer(context, copiedPipBackInfo).also {
                    ShoppingLivePrismPlayerManager.isSoundOff = copiedPipBackInfo.overlayPipMode
                    copiedPipBackInfo.playerInfo?.let { playerInfo ->
                        startPlayback(playerInfo = playerInfo.copy(isLive = false))
                    }
                }
            }
        }
    }

    override fun onOverlayPipModeChanged(isOverlay: Boolean) {
        super.onOverlayPipModeChanged(isOverlay)
    }

    /**
     * The player may be created or reused, which is why startPlayback checks its state before
     * setting a source.
     */
    private fun loadPlayer(playerInfo: ShoppingLivePlayerInfo): PrismPlayer =
        ShoppingLivePrismPlayerManager.createOrReusePlayer(
            info = playerInfo,
            viewerRequestInfo = viewerRequestInfo,
        )

    /**
     * A null result means there is nothing to play, and startPlayback stops early.
     */
    private fun loadMediaSource(playerInfo: ShoppingLivePlayerInfo): Source? =
        playerInfo.toMediaSource()

    fun updatePlayerVolume(isOn: Boolean) {
        // For example, isOn true with isSoundOff false gives 1F, while isSoundOff true gives 0F
        // whatever isOn is. With no player, nothing changes.
        player?.volume = (
            if (isOn && !ShoppingLivePrismPlayerManager.isSoundOff)
                1F
            else
                0F
        )
    }

    /**
     * Reports whether the current player's state is in the shared active-state set.
     */
    fun isPlayerAlive() =
        ShoppingLivePrismPlayerManager.ACTIVE_STATES.contains(player?.state)

    /**
     * Returns a pair of width and height, both null when there is no player.
     */
    fun getVideoSize() =
        player?.videoWidth to player?.videoHeight

    private fun addPlayerEventListeners(player: PrismPlayer) {
        eventListenerList.forEach {
            player.addEventListener(it)
        }
    }

    /**
     * Removes every listener in the list, including ones added after this player was bound.
     */
    private fun removePlayerEventListeners(player: PrismPlayer) {
        eventListenerList.forEach {
            player.removeEventListener(it)
        }
    }

    private fun clearEventListener() {
        eventListenerList.clear()
    }

    /**
     * The listener takes effect on the next startPlayback, and stopPlayback or the PiP handoff
     * removes it again.
     */
    fun addEventListener(listener: EventListener) {
        eventListenerList.add(listener)
    }

    /**
     * An equal value returns at once, so volume is written only when the ratio changes. For
     * example, 0.5f mutes, then 1.0f restores volume unless isSoundOff is set, and a second 1.0f
     * does nothing.
     */
    fun setExposureRatio(value: Float) {
        if (this.exposureRatio == value)
            return

        this.exposureRatio = value

        if (!value.isFullyExposed) {
            updatePlayerVolume(false)
        } else {
            updatePlayerVolume(true)
        }
    }

    fun getExposureRatio() =
        this.exposureRatio

    fun getPlayerInfo() =
        this.playerInfo

    /**
     * Only replaces the stored info; it does not reload or restart the player.
     */
    fun setPlayerInfo(playerInfo: ShoppingLivePlayerInfo?) {
        this.playerInfo = playerInfo
    }

    fun setPlayerManagerListener(playerManagerListener: ShoppingLivePlayerMangerListener?) {
        this.playerManagerListener = playerManagerListener
    }

    fun getPlayerManagerListener() =
        this.playerManagerListener
}
