/*
 * Runs a Prism Player PiP session for the shopping live viewer. It inflates one player view with a
 * custom overlay, and on focus builds an overlay view model and view controller from the stored
 * PiP back info, then forwards player, click and gesture callbacks to them. A single EventBus
 * subscription made at construction hands playback to the full viewer, and release disposes it.
 * App lifecycle changes either show a notification or pause the player and flag the overlay to
 * reappear on return. A private window class sizes, snaps and animates the floating frame from the
 * window's pipWidth and pipHeight.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.background

import android.animation.TimeInterpolator
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.view.animation.PathInterpolatorCompat
import com.naver.prismplayer.LifecycleState
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.notification.PlaybackService
import com.naver.prismplayer.ui.PrismPlayerView
import com.naver.prismplayer.ui.geometry.resizeRect
import com.naver.prismplayer.ui.listener.ClickEvent
import com.naver.prismplayer.ui.pip.PipSession
import com.naver.prismplayer.ui.pip.PipWindow
import com.naver.prismplayer.ui.utils.DensityHelper
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePlayerSnapshotHelper
import com.navercorp.android.selective.livecommerceviewer.prismplayer.calculateAspectFitSize
import com.navercorp.android.selective.livecommerceviewer.prismplayer.isLiveTimeMachine
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.IShoppingLiveViewerOverlayPipViewController
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.IShoppingLiveViewerOverlayPipViewModel
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipBackHelper
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipViewController
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerOverlayPipViewModel
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerShortClipOverlayPipViewController
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip.ShoppingLiveViewerShortClipOverlayPipViewModel
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.EventBus
import com.navercorp.android.selective.livecommerceviewer.tools.eventbus.Events
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPipOverlayLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlin.math.min

/**
 * PiP (Picture in Picture) 세션 관리 클래스
 *
 * Prism Player 기반으로 구현된 축소 재생 기능을 제어합니다.
 * @param service PiP 세션을 실행하는 재생 서비스
 * @param extra 세션 생성 시 전달되는 추가 정보
 */
class ShoppingLiveViewerPipSession(
    service: PlaybackService,
    extra: Bundle? = null
) : PipSession(service, SESSION_ID, 200, extra) {

    companion object {
        /** PiP 세션을 식별하는 고유 ID */
        const val SESSION_ID = 1399
        /**
         * Log tag, also embedded in the error message logged when back info has no request info.
         */
        private val TAG = ShoppingLiveViewerPipSession::class.java.simpleName
    }

    /** Prism Player 뷰 인스턴스 */
    private val prismPlayerView: PrismPlayerView by lazy {
        (LayoutInflater.from(service).inflate(R.layout.shopping_live_viewer_pip_player, null) as PrismPlayerView).apply {
            // The view is inflated lazily with no parent. The PipUiContext set here is what
            // updatePipAlpha later casts uiContext back to in order to write adComponentBias.
            uiContext = PipUiContext()
            // Starting scale mode only; onVideoSizeChanged replaces it with the result of
            // calculateAspectFitSize once video dimensions are reported.
            scaleMode = 2
        }
    }

    /** PiP 모드의 기본 비율 (16:9) */
    override val defaultPipRatio: Float = 9F / 16F

    /** PiP 오버레이 레이아웃 */
    private val overlayLayout: ShoppingLiveCustomPipOverlayLayout = prismPlayerView.findViewById(R.id.Z9)

    /**
     * Both stay null until onGotFocus builds them. They remain null if back info lacks request
     * info or the request is neither live, replay nor short clip, so every later use goes through
     * a null-safe call.
     */
    private var pipViewController: IShoppingLiveViewerOverlayPipViewController? = null
    private var pipViewModel: IShoppingLiveViewerOverlayPipViewModel? = null
    /** 백그라운드에서 포그라운드로 돌아올 때 오버레이를 다시 보여줘야 하는지 여부 */
    private var needShowOverlayLayout = false

    /**
     * Holds only the EventBus subscription made in init; release disposes it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Receives every click event from onClick before the type-based dispatch.
     */
    private val clickEvents = PublishSubject.create<ClickEvent>()

    private fun isShowFullViewerEvent(it: Any) =
        it is Events.ShowShoppingLiveFullViewer

    /**
     * The event payload is ignored; any full-viewer event triggers the same hand-off.
     */
    private fun handleShowFullViewerEvent(it: Any) {
        showShoppingLiveFullViewer()
    }

    /**
     * Subscribed at construction, so a full-viewer event can arrive before onGotFocus. The
     * hand-off does not depend on the view model or controller being built.
     */
    init {
        disposables.add(
            EventBus.receive().filter {
                isShowFullViewerEvent(it)
            }.subscribe {
                handleShowFullViewerEvent(it)
            }
        )
    }

    /**
     * Only a paused player starts with the overlay shown, animated in; any other state leaves its
     * visibility unchanged.
     */
    private fun initFirstOverlayVisibility(player: PrismPlayer) {
        if (player.state == PrismPlayer.State.PAUSED) {
            overlayLayout.show(animate = true)
        }
    }

    private fun initViewAndViewModel(player: PrismPlayer) {
        // The back helper's stored info decides which overlay pair is built. Missing request info
        // is logged and leaves both fields as they were.
        val pipBackInfo = ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo
        val viewerRequestInfo = pipBackInfo?.viewerRequestInfo
        val thumbnailUrl = pipBackInfo?.vodImageUrl
        if (viewerRequestInfo == null) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > initViewAndViewModel > viewerRequestInfo null")
            return
        }
        when {
            // Live and replay share one view model, which receives the player's current state and
            // time-machine flag. The controller takes the concrete type, hence the cast right
            // after assignment.
            viewerRequestInfo.isLive() || viewerRequestInfo.isReplay() -> {
                pipViewModel = ShoppingLiveViewerOverlayPipViewModel(
                    viewerRequestInfo = viewerRequestInfo,
                    statUniqueId = ShoppingLiveViewerSdkConfigsManager.getLiveInfoResult()?.statUniqueId
                ).also {
                    it.onStartPip(player.state, player.isLiveTimeMachine)
                }
                pipViewController = ShoppingLiveViewerOverlayPipViewController(
                    prismPlayerView,
                    player,
                    pipViewModel as ShoppingLiveViewerOverlayPipViewModel
                )
            }
            // Short clips always start with the time-machine flag false. A request matching no
            // branch builds nothing.
            viewerRequestInfo.isShortClip() -> {
                pipViewModel = ShoppingLiveViewerShortClipOverlayPipViewModel(
                    viewerRequestInfo = viewerRequestInfo
                ).also {
                    it.onStartPip(player.state, false)
                }
                pipViewController = ShoppingLiveViewerShortClipOverlayPipViewController(
                    prismPlayerView,
                    player,
                    pipViewModel as ShoppingLiveViewerShortClipOverlayPipViewModel
                )
            }
        }
    }

    private fun showShoppingLiveFullViewer() {
        // Audio focus is given up before the full viewer activity is started from the stored back
        // info. Without back info, only the service switch happens. Closing the session clears
        // the back info, so it is read first and kept for the full viewer.
        val pipBackInfo = ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo
        playbackService.setFullViewer(giveUpAudioFocus = true)
        pipBackInfo?.let {
            ShoppingLiveViewerOverlayPipBackHelper.savePipBackInfo(it)
            ShoppingLiveViewerSdkManager.showShoppingLiveFullViewer(context, false)
        }
    }

    /**
     * The base handling runs first, then the overlay pair is built. Visibility is set last, after
     * the view model has seen the starting state.
     */
    override fun onGotFocus(player: PrismPlayer) {
        super.onGotFocus(player)
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerPipSession > onGotFocus()")
        initViewAndViewModel(player)
        initFirstOverlayVisibility(player)
    }

    override fun onCreatePipWindow(): PipWindow {
        return SimplePipWindow()
    }

    /**
     * Returns the same lazily inflated view each time, so the window, overlay and controllers
     * share one instance.
     */
    override fun onCreatePrismPlayerView(): PrismPlayerView {
        return prismPlayerView
    }

    override fun onRenderedFirstFrame() {
    }

    /**
     * PiP 세션 초기화
     * @return 초기화 성공 여부
     */
    override fun initialize(): Boolean {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerPipSession > initialize()")
        // Configs are initialised only when back info exists, matching release, which finishes
        // them under the same condition.
        ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.let { ShoppingLiveViewerSdkConfigsManager.init(context) }
        return super.initialize()
    }

    /**
     * 앱 생명주기 변화에 따라 PiP 재생 상태와 오버레이를 제어합니다.
     */
    override fun onAppLifecycleChanged(lifecycle: LifecycleState) {
        if (lifecycle.isInForeground) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerPipSession > lifecycle.isInForeground ")
            // 포그라운드로 전환되면 재생을 재개하고 필요 시 오버레이를 다시 보여줌
            if (isPipShowing) {
                // If the PiP window is showing, returning to the foreground only hides the
                // notification. Otherwise playback is resumed.
                hideNotification()
            } else {
                playbackService.resumeFromBackground()
                playbackPlayer?.play()
                // The flag is set only by the background branch that stopped the player. So the
                // overlay reappears and onRestart pairs with that branch's onStop once per stop.
                if (needShowOverlayLayout) {
                    overlayLayout.show(animate = false)
                    needShowOverlayLayout = false
                    pipViewModel?.onRestart()
                }
            }
        } else if (lifecycle.isInBackground) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerPipSession > lifecycle.isInBackground ")
            // 알림이 있으면 알림을 띄우고, 없으면 재생을 멈춤
            val notification = notificationPair()
            if (notification != null) {
                showNotification(notification.first, notification.second)
            } else {
                // Pause, then stop, then the service is told. The flag lets the next foreground
                // event restore the overlay and call onRestart.
                playbackPlayer?.pause()
                playbackPlayer?.stop()
                playbackService.pauseInBackground()
                needShowOverlayLayout = true
                pipViewModel?.onStop()
            }
        } else if (lifecycle.isDestroyed) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerPipSession > lifecycle.isDestroyed ")
            // A destroyed app closes the session only when the PiP window is not showing.
            if (!isPipShowing) {
                // 세션 종료
                close()
            }
        }
    }

    override fun release(keepAliveTimeoutMs: Long, extra: Bundle?) {
        // Cleanup reads pipBackInfo before clearPipBackInfo, so the configs' finish must run
        // first. The EventBus subscription is disposed so full-viewer events stop reaching a
        // released session.
        super.release(keepAliveTimeoutMs, extra)
        ShoppingLiveViewerLogger.iWithNelo(TAG, "ShoppingLiveViewerPipSession > release()")
        ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.let { ShoppingLiveViewerSdkConfigsManager.finish() }
        ShoppingLiveViewerPipManager.clear()
        disposables.dispose()
        ShoppingLiveViewerOverlayPipBackHelper.clearPipBackInfo()
        // The controller and view model are finished last, after back info is cleared. They are
        // null here if focus never built them.
        pipViewController?.onFinishPip()
        pipViewModel?.onFinishPip()
    }

    override fun onPlayStarted() {
        // Fields are read into locals once, so the null checks below apply to the same values.
        val viewModel = pipViewModel
        val currentPlayer = playbackPlayer
        val viewerRequestInfo = ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.viewerRequestInfo

        // A snapshot is saved only for live broadcasts, keyed by its content id, and only when a player is
        // attached.
        if (currentPlayer != null && viewerRequestInfo != null && viewerRequestInfo.isLive()) {
            currentPlayer.media?.let { ShoppingLivePlayerSnapshotHelper.saveIfLive(currentPlayer, it) }
        }
        // The view model is notified whether or not a snapshot was taken.
        viewModel?.onPlayStarted()
    }

    override fun onClick(event: ClickEvent) {
        clickEvents.onNext(event)
        // Type -1 opens the full viewer and -10 closes the session. Every other type only reaches
        // clickEvents.
        when (event.type) {
            -1 -> showShoppingLiveFullViewer()
            -10 -> close()
        }
    }

    override fun onStateChanged(state: PrismPlayer.State) {
        Logger.d(TAG, "onStateChanged state:$state player?.isLiveTimeMachine:${playbackPlayer?.isLiveTimeMachine}")
        val currentPlayer = playbackPlayer
        // A missing player reports the time-machine flag as false.
        pipViewModel?.onPlayerStateChanged(
            state = state,
            isLiveTimeMachine = currentPlayer?.isLiveTimeMachine ?: false
        )
    }

    /**
     * The view's current size and the video size feed calculateAspectFitSize, and its result
     * becomes the scale mode. Rotation and pixel ratio are not used.
     */
    override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
        prismPlayerView.scaleMode = calculateAspectFitSize(prismPlayerView.width, prismPlayerView.height, width, height)
    }

    /**
     * Pip 외형을 그려주는 윈도우.
     */
    private inner class SimplePipWindow : PipWindow(context, prismPlayerView) {
        /**
         * When the window is taller than wide, wide content takes the full width and other content
         * takes 60% of it, and the height follows the ratio. Example: w=1080 with ratio 0.5625
         * gives 648 by 1152. Otherwise the height is 75% for wide content or 90% of the height
         * minus 74dp, and the width follows. Example: h=1080 at density 3 with ratio 16/9 gives
         * 858*0.75=643 high and 1143 wide.
         */
        override fun onMeasureMaximumSize(contentRatio: Float, outPoint: Point) {
            val w = pipWidth
            val h = pipHeight
            var outW: Int
            val outH: Int
            if (w < h) {
                outW = if (contentRatio > 1) w else (w * 0.6).toInt()
                outH = (outW / contentRatio).toInt()
            } else {
                val factor = if (contentRatio > 1) 0.75 else 0.9
                outH = ((h - DensityHelper.dpToPx(74, displayDensity)) * factor).toInt()
                outW = (contentRatio * outH).toInt()
            }
            outPoint.x = outW
            outPoint.y = outH
        }

        /**
         * Minimum width is 55% of the shorter side for wide content and 35% otherwise, and the
         * height follows the ratio. Example: shorter side 1080 with ratio 0.5625 gives 378 by 672.
         */
        override fun onMeasureMinimumSize(ratio: Float, outPoint: Point) {
            val factor = if (ratio > 1) 0.55 else 0.35
            outPoint.x = (min(pipWidth, pipHeight) * factor).toInt()
            outPoint.y = (outPoint.x / ratio).toInt()
        }

        /**
         * The view's scale bias follows maxBias on every resize. The ad component bias is
         * recomputed only when maxBias is exactly 1.
         */
        override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int, maxBias: Float) {
            prismPlayerView.scaleBias = maxBias
            if (maxBias == 1f) {
                updatePipAlpha(this@SimplePipWindow, this@ShoppingLiveViewerPipSession)
            }
        }

        /**
         * The bias is 1 when the window is taller than wide or scaled above 1, and 0.5 otherwise.
         */
        private fun updatePipAlpha(window: SimplePipWindow, session: ShoppingLiveViewerPipSession) {
            val w = window.pipWidth
            val h = window.pipHeight
            (session.prismPlayerView.uiContext as PipUiContext).adComponentBias.value = if (w < h || window.scale > 1f) 1f else 0.5f
        }

        /**
         * Only vertical padding comes from resources; left and right are 0.
         */
        override val padding: Rect = Rect(
            0,
            ResourceUtils.getDimensionPixelSize(R.dimen.shopping_live_viewer_pip_padding_top),
            0,
            ResourceUtils.getDimensionPixelSize(R.dimen.shopping_live_viewer_pip_padding_bottom)
        )

        /**
         * Scaling is enabled only while a player is attached.
         */
        override val isScalable: Boolean
            get() = playbackPlayer != null

        /**
         * Starts at the maximum measured size, placed by resizeRect with both bias arguments 1.
         */
        override val initialFrame: Rect
            get() {
                val max = measureMaximumSize()
                return Rect(pipFrame).resizeRect(max.x, max.y, 1F, 1F)
            }

        /**
         * Recomputed from the current frame on each read. It gives four squares, one per
         * combination of 0 and 1 biases, each a quarter of the frame's shorter side; a 1080-wide
         * frame gives 270 px.
         */
        override val snapGravities: List<Rect>
            get() {
                val padding = min(pipFrame.width(), pipFrame.height()) * 0.25F
                val h = padding.toInt()
                return listOf(
                    Rect(pipFrame).resizeRect(h, h, 0F, 0F),
                    Rect(pipFrame).resizeRect(h, h, 0F, 1F),
                    Rect(pipFrame).resizeRect(h, h, 1F, 0F),
                    Rect(pipFrame).resizeRect(h, h, 1F, 1F),
                )
            }

        /**
         * The base handling runs first. States 0 and 1 go to the controller and view model
         * respectively. State 2 hides the overlay without animation before notifying both.
         */
        override fun onGestureStateChanged(state: Int, previousState: Int) {
            super.onGestureStateChanged(state, previousState)
            when (state) {
                0 -> {
                    pipViewController?.onPipStatePinch()
                }

                1 -> {
                    pipViewModel?.onPipStatePinch()
                }

                2 -> {
                    overlayLayout.hide(animate = false)
                    pipViewController?.onPipStateIdle()
                    pipViewModel?.onPipStateMove()
                }
            }
        }

        /**
         * Snap animation lasts 100 ms along a cubic-bezier path curve.
         */
        override val snapAnimationProperties: Pair<Long, TimeInterpolator>? =
            100L to PathInterpolatorCompat.create(0.55F, 0.055F, 0.675F, 0.19F)

        /**
         * Values handed to the base window for its pressed state.
         */
        override val pressedScale: Float = 0.9F

        override val pressedAlpha: Float = 0.7F
    }
}
