/*
 * Connects the shopping viewer's player area to its view models. At construction it sets up the
 * zoom, shadow, loading, keyboard-spacer and standby-player views from the fragment binding, then
 * subscribes to LiveData and passes each event on to the main player manager, the optional standby
 * player manager or the PiP manager. The live, replay and short-clip observer groups each return
 * early unless the request info is of their kind, so only the matching group is registered. View
 * models come lazily from the shared ViewModelStoreOwner, so this controller talks to the same
 * instances as the rest of the screen. Pinch gestures arrive from outside through onScale,
 * onScaleBegin and onScaleEnd.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player

import android.annotation.SuppressLint
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.naver.prismplayer.util.TextUtils2
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.ui.PrismPlayerView
import com.naver.prismplayer.video.RenderView
import com.naver.prismplayer.video.VideoView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerError
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentLiveViewerShoppingBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerShadowLandscapeBinding
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePlayerSnapshotHelper
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismStandbyPlayerManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.setPlayerScaleBySnapshot
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerKeyboardHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeLiveData
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observeNonNull
import com.navercorp.android.selective.livecommerceviewer.tools.extension.gone
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHeight
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setHeightAsStatusBarHeight
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisible
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.GestureDetectHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomZoomLayout
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveChatViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayHighlightViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayProductViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All setup runs in init, and every observer is bound to viewLifecycleOwner, so the subscriptions
 * end with that view lifecycle. When standbyPlayerManager is null, every standby path returns
 * early or skips its call.
 */
class ShoppingLiveViewerPrismVideoViewController(
    private val binding: FragmentLiveViewerShoppingBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
    private val playerManager: ShoppingLivePrismPlayerManager,
    private val pipManager: ShoppingLiveViewerPipManager,
    val standbyPlayerManager: ShoppingLivePrismStandbyPlayerManager?,
) {
    /**
     * These stay null until inflateLandscapeShadows inflates the view stub the first time
     * landscape is reported. Every use goes through a safe call, so landscape shadow updates
     * before that do nothing.
     */
    private var shadowPlayerTopAndBottomLandscape: View? = null
    private var shadowPlayerBottomLandscape: View? = null
    private var spaceForKeyboardPlayerLandscape: Space? = null

    /**
     * Read lazily from the binding. The binding must still be valid when a view is first touched.
     */
    private val viewPlayer: PrismPlayerView by lazy { binding.prismPlayerView }
    private val zoomLayout: ShoppingLiveCustomZoomLayout by lazy { binding.zoomLayout }
    /**
     * Only this render view is moved by translateY. The surrounding player view stays where it is.
     */
    private val renderView: RenderView by lazy { binding.videoView.renderView }

    private val spaceForStatusBar: Space by lazy { binding.space }
    private val viewLoading: LottieAnimationView by lazy { binding.lottieAnimationView }

    // standby player
    private val viewStandbyPlayer: ConstraintLayout by lazy { binding.standbyPlayerLayout.root }

    /**
     * Root of the portrait shadow group; isPortraitShadowVisible shows or hides it as a whole.
     */
    private val shadowPlayerTopAndBottomPortrait: ConstraintLayout by lazy { binding.shadowPortraitLayout.root }
    /**
     * Sized to the status bar height in initViews.
     */
    private val shadowPlayerTopMostPortrait: View by lazy { binding.shadowPortraitLayout.viewShadowPortraitRightTop }
    private val shadowPlayerBottomPortrait: ConstraintLayout by lazy { binding.shadowPortraitLayout.layoutShadowPortrait }
    /**
     * Its height is set to the keyboard height while chat is being written and back to 0
     * afterwards.
     */
    private val spaceForKeyboardPlayerPortrait: Space by lazy { binding.shadowPortraitLayout.spaceShadowPortrait }

    /**
     * The standby player has its own copy of the portrait shadow set, and each of its views is
     * kept in step with the main one.
     */
    private val shadowStandbyPlayerTopAndBottomPortrait: ConstraintLayout by lazy { binding.standbyPlayerLayout.portraitShadow.root }
    private val shadowStandbyPlayerTopMostPortrait: View by lazy { binding.standbyPlayerLayout.portraitShadow.viewShadowPortraitRightTop }
    private val shadowStandbyPlayerBottomPortrait: ConstraintLayout by lazy { binding.standbyPlayerLayout.portraitShadow.layoutShadowPortrait }
    private val spaceForKeyboardStandByPlayerPortrait: Space by lazy { binding.standbyPlayerLayout.portraitShadow.spaceShadowPortrait }

    /**
     * Unlike the main landscape shadows, the standby ones are bound directly from the layout, so
     * they are never null and need no inflation.
     */
    private val shadowStandbyPlayerTopAndBottomLandscape: ConstraintLayout by lazy { binding.standbyPlayerLayout.landscapeShadow.root }
    private val shadowStandbyPlayerBottomLandscape: ConstraintLayout by lazy { binding.standbyPlayerLayout.landscapeShadow.layoutShadowLandscape }
    private val spaceForKeyboardStandbyPlayerLandscape: Space by lazy { binding.standbyPlayerLayout.landscapeShadow.spaceShadowLandscape }

    /**
     * ViewModelProvider on the same owner returns the same instance for a class, so state is
     * shared with the other screens that use this owner.
     */
    private val playerViewModel: ShoppingLiveViewerPlayerViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerPlayerViewModel::class.java]
    }
    /**
     * Internal visibility exposes these two view models to other code in the module.
     */
    internal val liveViewModel: ShoppingLiveViewerLiveViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveViewModel::class.java]
    }
    internal val liveChatViewModel: ShoppingLiveViewerLiveChatViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveChatViewModel::class.java]
    }
    private val liveMoreViewModel: ShoppingLiveViewerLiveMoreViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveMoreViewModel::class.java]
    }
    private val replayViewModel: ShoppingLiveViewerReplayViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayViewModel::class.java]
    }
    private val replayMoreViewModel: ShoppingLiveViewerReplayMoreViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayMoreViewModel::class.java]
    }
    private val replayProductViewModel: ShoppingLiveViewerReplayProductViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayProductViewModel::class.java]
    }
    private val replayHighlightViewModel: ShoppingLiveViewerReplayHighlightViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayHighlightViewModel::class.java]
    }
    private val shortClipViewModel: ShoppingLiveViewerShortClipViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerShortClipViewModel::class.java]
    }
    /**
     * Read on first access. Its kind (live, replay or short clip) decides which observer groups
     * register and which restore path runs.
     */
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo by lazy { playerViewModel.viewerRequestInfo }

    // The standby player's video view is the first child of its container, if any
    private val videoViewStandbyPlayer: VideoView?
        get() {
            val container = viewStandbyPlayer
            // Guards getChildAt against an empty container. The safe cast gives null when the
            // first child is not a VideoView.
            if (container.childCount <= 0) return null
            return container.getChildAt(0) as? VideoView
        }

    /**
     * Null whenever there is no standby video view, so the standby scale and translation observers
     * become no-ops.
     */
    private val renderViewStandbyPlayer: RenderView?
        get() = videoViewStandbyPlayer?.renderView

    companion object {
        private val TAG = ShoppingLiveViewerPrismVideoViewController::class.java.simpleName
        /**
         * The toggled alphas are lower than the plain ones: portrait goes from 0.45 to 0.25,
         * landscape from 0.3 to 0.1.
         */
        const val BOTTOM_SHADOW_ALPHA_PORTRAIT = 0.45f
        const val BOTTOM_SHADOW_TOGGLED_ALPHA_PORTRAIT = 0.25f
        const val BOTTOM_SHADOW_ALPHA_LANDSCAPE = 0.3f
        const val BOTTOM_SHADOW_TOGGLED_ALPHA_LANDSCAPE = 0.1f
    }

    /**
     * Views are configured before observers are added, so the zoom listener and sized spacers
     * exist before the first value is delivered.
     */
    init {
        initViews()
        initObservers()
    }

    private fun initViews() {
        initZoomLayoutListener()
        initStandbyPlayerGestureDetector()

        // Loop playing on the zoom layout is turned on only for short clips.
        zoomLayout.setLoopPlaying(playerViewModel.viewerRequestInfo.isShortClip())

        spaceForStatusBar.setHeightAsStatusBarHeight()

        shadowPlayerTopMostPortrait.setHeightAsStatusBarHeight()
        shadowStandbyPlayerTopMostPortrait.setHeightAsStatusBarHeight()
    }

    /**
     * Each group checks the request kind itself, so calling all four registers only the common
     * group plus the one that matches.
     */
    private fun initObservers() {
        initCommonObservers()
        initLiveObservers()
        initReplayObservers()
        initShortClipObservers()
    }

    private fun initCommonObservers() {
        // An error dialog from the player view model stops the main player as a non-temporary
        // stop.
        playerViewModel.showErrorDialog.observeNonNull(viewLifecycleOwner) {
            stopPlayer()
        }

        // A scale value goes to the first VideoView found under the player view; see
        // setPlayerScale.
        playerViewModel.scale.observeNonNull(viewLifecycleOwner) {
            setPlayerScale(it)
        }

        // Requests to reset zoom share scaleEnd with the orientation observers.
        playerViewModel.zoomResetRequested.observeNonNull(viewLifecycleOwner) {
            scaleEnd()
        }

        playerViewModel.translateY.observeNonNull(viewLifecycleOwner) {
            renderView.translationY = it
        }

        playerViewModel.isPortraitShadowVisible.observeNonNull(viewLifecycleOwner) {
            setPortraitShadowVisibility(it)
        }

        playerViewModel.isLandscapeShadowVisible.observeNonNull(viewLifecycleOwner) {
            setLandscapeShadowVisibility(it)
        }

        playerViewModel.isToggled.observeNonNull(viewLifecycleOwner) {
            setShadowPlayerBottomPortraitOpacity(it)
        }

        playerViewModel.isLoadingVisible.observeNonNull(viewLifecycleOwner) {
            setLoadingVisibility(it)
        }

        // Once an OS picture-in-picture switch succeeds, checks whether playback stalled and
        // restarts it; overlay PiP below does the same.
        playerViewModel.isOsPipSuccess.observeNonNull(viewLifecycleOwner) {
            if (it) {
                playIfPopPlayerBlocks()
            }
        }

        playerViewModel.isOverlayPip.observeNonNull(viewLifecycleOwner) {
            if (it) {
                playIfPopPlayerBlocks()
            }
        }

        // A resolution coming from the web page is matched against the current video tracks in
        // initResolutionFromWeb.
        playerViewModel.initResolutionFromWeb.observeNonNull(viewLifecycleOwner) {
            initResolutionFromWeb(it)
        }

        playerViewModel.isStandbyPlayerShadowVisible.observeNonNull(viewLifecycleOwner) {
            setStandbyPlayerShadowVisible(it)
        }

        // The loaded media gets back the player options saved for its content, as its page's kind keeps them.
        playerViewModel.restorePlayerOptions.observeNonNull(viewLifecycleOwner) {
            // With no player yet there is nothing to restore, so the event is dropped.
            val player = playerManager.player ?: return@observeNonNull
            when {
                // Replay is checked before short clip, and anything else is treated as live. The
                // live path also needs a loaded media and is skipped when there is none.
                viewerRequestInfo.isReplay() -> ShoppingLivePlayerSnapshotHelper.restoreIfReplay(player, viewerRequestInfo)
                viewerRequestInfo.isShortClip() -> ShoppingLivePlayerSnapshotHelper.restoreIfShortClip(player, viewerRequestInfo)
                else -> player.media?.let { ShoppingLivePlayerSnapshotHelper.restoreOnLoadPlayerStateIfLive(player, it) }
            }
        }
    }

    /**
     * Registered only for live requests.
     */
    private fun initLiveObservers() {
        if (!viewerRequestInfo.isLive()) return

        playerViewModel.seekToRealTime.observeNonNull(viewLifecycleOwner) {
            playerManager.seekToRealTime()
        }

        // A change of orientation resets the zoom without waiting for a gesture.
        playerViewModel.isLandscape.observeNonNull(viewLifecycleOwner) {
            scaleEnd()
        }

        playerViewModel.initLiveLatencyFromWeb.observeNonNull(viewLifecycleOwner) {
            initLiveLatencyFromWeb()
        }

        // Standby scale and offset are applied only when a standby video view currently exists in
        // its container.
        playerViewModel.standbyPlayerScale.observeNonNull(viewLifecycleOwner) {
            videoViewStandbyPlayer?.setPlayerScaleBySnapshot(it)
        }

        playerViewModel.standbyPlayerTranslateY.observeNonNull(viewLifecycleOwner) {
            renderViewStandbyPlayer?.translationY = it
        }

        // New live player info first stops any running standby playback; see initLivePlayer.
        liveViewModel.livePlayerInfo.observeNonNull(viewLifecycleOwner) {
            initLivePlayer(it)
        }

        // A true value stops the main player through stopPlayer, and a false value does nothing.
        liveViewModel.isPlayerStopRequested.observeNonNull(viewLifecycleOwner) {
            if (it) {
                stopPlayer()
            }
        }

        // A blocked player is stopped as a non-temporary stop.
        liveViewModel.isPlayerBlocked.observeNonNull(viewLifecycleOwner) {
            if (it) {
                stopPlayer()
            }
        }

        // Another observer on the same LiveData calls the manager directly with isTemporaryStatus
        // false.
        liveViewModel.isPlayerStopRequested.observeNonNull(viewLifecycleOwner) {
            if (it) playerManager.stopPlayer(false)
        }

        // Only TEMPORARY and BLIND change anything here; see stopPlayerIfLiveStatusChanged.
        liveViewModel.liveStatus.observeNonNull(viewLifecycleOwner) {
            stopPlayerIfLiveStatusChanged(it)
        }

        liveViewModel.showErrorDialog.observeNonNull(viewLifecycleOwner) {
            stopPlayer()
        }

        // The landscape shadow stub is inflated on the first true value only.
        liveViewModel.isLandscape.observeNonNull(viewLifecycleOwner) {
            inflateLandscapeShadows(it)
        }

        // Uses plain observe, so a null value also reaches initStandbyPlayer, where null removes
        // the standby player.
        liveViewModel.standbyPlayerInfo.observe(viewLifecycleOwner) {
            initStandbyPlayer(it)
        }

        // Resizes every keyboard spacer under the shadows while chat is being written.
        liveChatViewModel.startWriteChat.observeNonNull(viewLifecycleOwner) {
            setSpaceForKeyboardHeight(it)
        }

        liveMoreViewModel.changeSubTitle.observe(viewLifecycleOwner) {
            playerManager.changeSubtitle(it)
        }

        // Live resolution and latency choices from the more menu are passed straight to the player
        // manager.
        liveMoreViewModel.resolution.observeNonNull(viewLifecycleOwner) {
            playerManager.changeLiveResolution(it)
        }

        liveMoreViewModel.changeLiveLatencyMode.observeNonNull(viewLifecycleOwner) {
            playerManager.changeLiveLatency(it)
        }
    }

    /**
     * Registered only for replay requests.
     */
    private fun initReplayObservers() {
        if (!viewerRequestInfo.isReplay()) return

        playerViewModel.seekTo.observeNonNull(viewLifecycleOwner) {
            seekTo(it)
        }

        playerViewModel.playbackSpeed.observeNonNull(viewLifecycleOwner) {
            // 플레이어 재생 속도
            playerManager.updatePlaybackSpeed(it)
        }

        playerViewModel.replay.observeNonNull(viewLifecycleOwner) {
            replay()
        }

        // Saves the replay playback state for this request whenever a player exists, so
        // restorePlayerOptions can bring it back later.
        playerViewModel.saveSnapshotEvent.observeNonNull(viewLifecycleOwner) {
            playerManager.player?.let { player ->
                ShoppingLivePlayerSnapshotHelper.saveIfReplay(
                    player,
                    playerViewModel.viewerRequestInfo,
                )
            }
        }

        playerViewModel.isLandscape.observeNonNull(viewLifecycleOwner) {
            scaleEnd()
        }

        // Replay playback starts the main player directly. Only the live path stops the standby
        // player first.
        replayViewModel.replayPlayerInfo.observeNonNull(viewLifecycleOwner) {
            initPlayer(it)
        }

        // A seek-to-start event maps to position 0 ms.
        replayViewModel.seekToStartEvent.observeNonNull(viewLifecycleOwner) {
            seekTo(0L)
        }

        replayViewModel.showErrorDialog.observeNonNull(viewLifecycleOwner) {
            stopPlayer()
        }

        // A blinded replay stops the player. Other statuses are ignored here.
        replayViewModel.liveStatus.observeNonNull(viewLifecycleOwner) {
            if (it.isBlind()) {
                stopPlayer()
            }
        }

        replayViewModel.replayLoop.observeNonNull(viewLifecycleOwner) {
            playerManager.setReplayLoop(it)
        }

        replayMoreViewModel.changeSubTitle.observe(viewLifecycleOwner) {
            playerManager.changeSubtitle(it)
        }

        // Replay resolution changes use the same manager call as live ones.
        replayMoreViewModel.changeResolution.observeNonNull(viewLifecycleOwner) {
            playerManager.changeLiveResolution(it)
        }

        replayMoreViewModel.changePlaybackSpeed.observeNonNull(viewLifecycleOwner) {
            playerManager.updatePlaybackSpeed(it)
        }

        // Product, highlight and highlight-scheme seeks all end in the same seekTo on the main
        // player.
        replayProductViewModel.seekTo.observeNonNull(viewLifecycleOwner) {
            seekTo(it)
        }

        replayHighlightViewModel.seekTo.observeNonNull(viewLifecycleOwner) {
            seekTo(it)
        }

        replayHighlightViewModel.seekToHighlightScheme.observeLiveData(viewLifecycleOwner) {
            seekTo(it)
        }
    }

    /**
     * Registered only for short-clip requests.
     */
    private fun initShortClipObservers() {
        if (!viewerRequestInfo.isShortClip()) return

        // Restarts the clip through the manager's loop-play path instead of the replay path.
        playerViewModel.replayForLoopPlay.observeNonNull(viewLifecycleOwner) {
            playerManager.replayForLoopPlay()
        }

        playerViewModel.seekTo.observeNonNull(viewLifecycleOwner) {
            seekTo(it)
        }

        shortClipViewModel.shortClipPlayerInfo.observeNonNull(viewLifecycleOwner) {
            initPlayer(it)
        }

        // Stops the player only when the status view info says so.
        shortClipViewModel.statusViewInfo.observeNonNull(viewLifecycleOwner) {
            if (it.isStopPlayer()) {
                stopPlayer()
            }
        }

        shortClipViewModel.showErrorDialog.observeNonNull(viewLifecycleOwner) {
            stopPlayer()
        }
    }

    /**
     * Switches the live stream to low latency. The lambda shows the low-latency snackbar through
     * the live view model whenever the manager invokes it.
     */
    private fun initLiveLatencyFromWeb() {
        playerManager.changeLiveLatency(LiveLatencyMode.LOW_LATENCY) {
            liveViewModel.updateShowSnackBar(
                ShoppingLiveViewerSnackBarInfo(
                    message = ResourceUtils.getString(R.string.shopping_live_viewer_low_latency_snackbar),
                    iconResId = R.drawable.shopping_live_viewer_ic_snackbar_low_latency
                )
            )
        }
    }

    /**
     * Stops the standby player if it is alive before the main player is initialized with the new
     * info, so the standby playback ends before the main player takes over.
     */
    private fun initLivePlayer(playbackInfo: ShoppingLivePlayerInfo) {
        if (standbyPlayerManager?.isPlayerAlive() == true) {
            standbyPlayerManager.stopPlayback()
        }
        initPlayer(playbackInfo)
    }

    private fun initPlayer(playbackInfo: ShoppingLivePlayerInfo) {
        playerManager.init(playbackInfo)
    }

    /**
     * Nothing happens for non-live requests, when the player view model reports the standby player
     * as blocked, or when there is no standby manager. Null info stops the standby playback and
     * disables standby in PiP. Non-null info stops any current playback, starts the new one and
     * enables standby in PiP, so repeated infos replace each other.
     */
    private fun initStandbyPlayer(info: ShoppingLivePlayerInfo?) {
        if (!viewerRequestInfo.isLive() || playerViewModel.isStandbyPlayerBlocked()) return

        val manager = standbyPlayerManager ?: return

        val liveId = viewerRequestInfo.liveId
        if (info == null) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > initStandbyPlayer 제거 > liveId:$liveId")

            manager.stopPlayback()
            pipManager.setStandbyEnabled(false)
        } else {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > initStandbyPlayer 추가 > liveId:$liveId")

            manager.stopPlayback()
            manager.startPlayback(info)

            pipManager.setStandbyEnabled(true)
        }
    }

    /**
     * Matches the requested resolution inside the track group that holds the current video track.
     * For example, if the current track's group has 1080 and 720, a request for 720 switches to
     * that track's id, while a request for 480 shows a SERVICE_ERROR dialog. With no player or no
     * track groups, the request is dropped silently.
     */
    private fun initResolutionFromWeb(resolution: Int) {
        val player = playerManager.player ?: return

        // Prefer the track group that holds the current video track, else the first one
        val currentVideoTrack = player.videoTrack
        val trackGroup = player.videoTrackGroups.firstOrNull { group ->
            group.tracks.any { track ->
                currentVideoTrack?.id == track.id
            }
        } ?: player.videoTrackGroups.firstOrNull() ?: return

        val newTrack = trackGroup.tracks
            .firstOrNull { it.resolution == resolution }

        if (newTrack != null) {
            playerManager.changeLiveResolution(newTrack.id)
        } else {
            playerViewModel.updateShowErrorDialog(ShoppingLiveViewerError.SERVICE_ERROR)
        }
    }

    /**
     * Shared by every zoom reset path: reset requests, orientation changes and their observers.
     */
    private fun scaleEnd() {
        zoomLayout.resetZoom(false)
    }

    private fun seekTo(positionMillis: Long) {
        playerManager.seekTo(positionMillis)
    }

    private fun replay() {
        playerManager.replay()
    }

    /**
     * Acts only if the player is in playing state when PiP starts. It then waits 500 ms and, if
     * playback is no longer playing, logs and asks the manager to play again. The coroutine runs
     * in the view lifecycle scope, so it is cancelled if that lifecycle is destroyed first.
     */
    private fun playIfPopPlayerBlocks() {
        if (!playerManager.isPlayingState()) return

        viewLifecycleOwner.lifecycleScope.launch {
            delay(500L)
            if (playerManager.isPlayingState()) return@launch

            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > playIfPopPlayerBlocks > PIP 전환 후 영상 정지되어 다시 재생 요청 > viewerId:${viewerRequestInfo.viewerId}")
            playerManager.playPlayer()
        }
    }

    /**
     * A view stub can be inflated only once, so the null check limits inflation to the first
     * landscape event. The inflated view is hidden at once and later shown through
     * isLandscapeShadowVisible.
     */
    private fun inflateLandscapeShadows(isLandscape: Boolean) {
        if (shadowPlayerTopAndBottomLandscape == null && isLandscape) {
            val view = binding.thirdViewStub.inflate()
            shadowPlayerTopAndBottomLandscape = view
            view?.let {
                it.gone()
                // The bottom shadow and keyboard spacer come from the inflated view, so they exist
                // only after this runs.
                val shadowBinding = LayoutShoppingLiveViewerShadowLandscapeBinding.bind(it)
                shadowPlayerBottomLandscape = shadowBinding.layoutShadowLandscape
                spaceForKeyboardPlayerLandscape = shadowBinding.spaceShadowLandscape
            }
        }
    }

    /**
     * Reports each zoom-in or zoom-out transition of the layout to the player view model.
     */
    private fun initZoomLayoutListener() {
        zoomLayout.setListener(object : ShoppingLiveCustomZoomLayout.ShoppingLiveCustomZoomLayoutListener {
            override fun onZoomChanged(isZoom: Boolean) {
                playerViewModel.onZoomStateChanged(isZoom)
            }
        })
    }

    /**
     * Defaults to a non-temporary stop. Only the TEMPORARY live status passes true.
     */
    private fun stopPlayer(isTemporaryStatus: Boolean = false) {
        playerManager.stopPlayer(isTemporaryStatus)
    }

    /**
     * TEMPORARY stops with the temporary flag, BLIND stops without it, and every other status
     * leaves the player alone.
     */
    private fun stopPlayerIfLiveStatusChanged(liveStatus: ShoppingLiveStatus) {
        when (liveStatus) {
            ShoppingLiveStatus.TEMPORARY -> stopPlayer(true)
            ShoppingLiveStatus.BLIND -> stopPlayer()
            else -> {}
        }
    }

    /**
     * Toggled lowers the bottom shadow alpha. For example, true gives 0.25 in portrait and 0.1 in
     * landscape. The standby lines negate the flag and swap branches, which gives the same
     * mapping. The main landscape shadow is skipped until it has been inflated.
     */
    private fun setShadowPlayerBottomPortraitOpacity(isToggled: Boolean) {
        shadowPlayerBottomPortrait.alpha =
            if (isToggled) BOTTOM_SHADOW_TOGGLED_ALPHA_PORTRAIT else BOTTOM_SHADOW_ALPHA_PORTRAIT

        shadowPlayerBottomLandscape?.alpha = if (isToggled)
            BOTTOM_SHADOW_TOGGLED_ALPHA_LANDSCAPE else BOTTOM_SHADOW_ALPHA_LANDSCAPE

        shadowStandbyPlayerBottomPortrait.alpha = if (isToggled.not())
            BOTTOM_SHADOW_ALPHA_PORTRAIT else BOTTOM_SHADOW_TOGGLED_ALPHA_PORTRAIT
        shadowStandbyPlayerBottomLandscape.alpha = if (isToggled.not())
            BOTTOM_SHADOW_ALPHA_LANDSCAPE else BOTTOM_SHADOW_TOGGLED_ALPHA_LANDSCAPE
    }

    private fun setLoadingVisibility(isVisible: Boolean) {
        viewLoading.setVisibilityTrueVisible(isVisible)
    }

    /**
     * Uses the first VideoView found anywhere under the player view. If there is none, the scale
     * is not applied.
     */
    private fun setPlayerScale(scale: Int) {
        TextUtils2.findDescendantOfType(viewPlayer, VideoView::class.java)?.setPlayerScaleBySnapshot(scale)
    }

    private fun setLandscapeShadowVisibility(isVisible: Boolean) {
        shadowPlayerTopAndBottomLandscape?.setVisible(isVisible)
    }

    private fun setPortraitShadowVisibility(isVisible: Boolean) {
        shadowPlayerTopAndBottomPortrait.setVisible(isVisible)
    }

    /**
     * The orientation is chosen from the current value of isLandscapeShadowVisible. A false or
     * unset value picks the portrait standby shadow.
     */
    private fun setStandbyPlayerShadowVisible(isVisible: Boolean) {
        if (playerViewModel.isLandscapeShadowVisible.value == true) {
            shadowStandbyPlayerTopAndBottomLandscape.setVisible(isVisible)
        } else {
            shadowStandbyPlayerTopAndBottomPortrait.setVisible(isVisible)
        }
    }

    /**
     * Uses the helper's keyboard height in write-chat mode and 0 otherwise, which collapses every
     * spacer. The main landscape spacer is skipped until it has been inflated.
     */
    private fun setSpaceForKeyboardHeight(isWriteChatMode: Boolean) {
        val keyboardHeight =
            if (isWriteChatMode) ShoppingLiveViewerKeyboardHelper.getHeight() else 0

        spaceForKeyboardPlayerLandscape?.setHeight(keyboardHeight)

        // 세로모드 음영
        spaceForKeyboardPlayerPortrait.setHeight(keyboardHeight)
        spaceForKeyboardStandByPlayerPortrait.setHeight(keyboardHeight)

        // 가로모드 음영
        spaceForKeyboardStandbyPlayerLandscape.setHeight(keyboardHeight)
    }

    //region StandbyPlayer GestureDetector
    @SuppressLint("ClickableViewAccessibility")
    private fun initStandbyPlayerGestureDetector() {
        // Touch handling on the standby player is set up only for live requests.
        if (!viewerRequestInfo.isLive()) return

        // The helper is created on the first touch, not at setup.
        val viewStandbyPlayerDetectHelper by lazy {
            GestureDetectHelper(
                viewPlayer.context,
                StandbyPlayerGestureListener(this),
            )
        }

        // Returning true consumes every touch, so the standby layout gets the whole gesture
        // sequence and the touches do not pass to views beneath it.
        viewStandbyPlayer.setOnTouchListener { _, event ->
            viewStandbyPlayerDetectHelper.onTouchEvent(event)
            true
        }
    }
    //endregion

    //region Video Zoom Detector
    fun onScale(detector: ScaleGestureDetector) {
        // Fed by an outside scale detector; the zoom layout applies the scaling itself.
        zoomLayout.onScale(detector)
    }

    /**
     * Only sends the zoom-in analytics event that matches the viewer type. The zoom itself starts
     * in onScale.
     */
    fun onScaleBegin() {
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_ZOOM_IN,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_ZOOM_IN,
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_ZOOM_IN
        )
    }

    fun onScaleEnd(detector: ScaleGestureDetector) {
        // Lets the zoom layout finish the gesture. Its zoom-state callback then reaches the player
        // view model through the listener set in initZoomLayoutListener.
        zoomLayout.onScaleEnd(detector)
    }
    //endregion
}
