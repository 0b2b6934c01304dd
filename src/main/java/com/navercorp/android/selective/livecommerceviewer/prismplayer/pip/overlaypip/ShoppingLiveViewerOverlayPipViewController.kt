/*
 * Connects the overlay picture-in-picture views inside prismPlayerView to the view model's
 * LiveData streams and to the PrismPlayer. Construction looks up the views, subscribes handlers
 * with observeForever and sets click listeners. From then on, view model events load, stop, rewind
 * or re-start the player and update the standby image, VOD image, status view and loading
 * animation. Every player switch also rewrites the shared pipBackInfo in
 * ShoppingLiveViewerOverlayPipBackHelper with the current player info and player type. The
 * subscriptions are not tied to a lifecycle, so onFinishPip must be called to remove them and
 * cancel pending coroutines.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.pip.component.PipBackButton
import com.naver.prismplayer.ui.pip.component.PipCloseButton
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.overlaypip.ShoppingLiveViewerOverlayPipLiveStatusViewInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.getScaleType
import com.navercorp.android.selective.livecommerceviewer.prismplayer.toMediaSource
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLiveViewerPlayerType
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.showLoadingAnimation
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImage
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadResizedImage
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPipOverlayLayout
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPipPlayControlButton
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPipTopLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Must be constructed on the main thread: observeForever asserts it, and the observers run
 * handlers that touch views and the player.
 */
internal class ShoppingLiveViewerOverlayPipViewController(
    private val prismPlayerView: View,
    private val player: PrismPlayer,
    private val viewModel: ShoppingLiveViewerOverlayPipViewModel
) : IShoppingLiveViewerOverlayPipViewController {

    /**
     * Main-dispatcher scope, so the delayed replay check calls the player on the UI thread; it is
     * cancelled in onFinishPip, after which launches start already cancelled.
     */
    private val overlayPipCoroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * The lazy lookups below resolve on first access, and the init block touches most of them, so
     * prismPlayerView must already hold these views when the controller is created.
     */
    private val pipLiveStatusView: View by lazy {
        prismPlayerView.findViewById<View>(R.id.yi)
    }

    private val viewLoading: LottieAnimationView by lazy {
        prismPlayerView.findViewById<LottieAnimationView>(R.id.ki)
    }

    private val viewRefresh: View by lazy {
        prismPlayerView.findViewById<ImageView>(R.id.y5)
    }

    private val overlayView: View by lazy {
        prismPlayerView.findViewById<ShoppingLiveCustomPipOverlayLayout>(R.id.Z9)
    }

    private val viewClose: PipCloseButton by lazy {
        // findCachedView result is cast with as, which throws if the top layout has no
        // PipCloseButton under that id.
        val viewTopLayout = prismPlayerView.findViewById<ShoppingLiveCustomPipTopLayout>(R.id.D7)
        viewTopLayout.findCachedView(R.id.w5) as PipCloseButton
    }

    /**
     * A second close button lives in the status view; both report the same events, so closing is
     * tracked whichever layer is showing.
     */
    private val viewLiveStatusClose by lazy {
        pipLiveStatusView.findViewById<PipCloseButton>(R.id.w5)
    }

    private val viewPipFull: PipBackButton by lazy {
        val viewTopLayout = prismPlayerView.findViewById<ShoppingLiveCustomPipTopLayout>(R.id.D7)
        viewTopLayout.findCachedView(R.id.x5) as PipBackButton
    }

    private val viewLiveStatusPipFull by lazy {
        pipLiveStatusView.findViewById<PipBackButton>(R.id.x5)
    }

    private val layoutPipDimmed by lazy {
        prismPlayerView.findViewById<ConstraintLayout>(R.id.Ji)
    }

    private val viewPlayControl by lazy {
        prismPlayerView.findViewById<ShoppingLiveCustomPipPlayControlButton>(R.id.Ya)
    }

    private val ivVodImage by lazy {
        prismPlayerView.findViewById<ImageView>(R.id.v6)
    }

    private val ivStandby by lazy {
        prismPlayerView.findViewById<ImageView>(R.id.D5)
    }

    /**
     * Kept in fields so onFinishPip can remove the exact same instances; a new Observer passed to
     * removeObserver would match nothing.
     */
    private val standByImageObserver = Observer(::showLiveStandByImage)
    private val setVodImageObserver = Observer(::setIvVodImage)
    private val setVodImageVisibilityObserver = Observer(::setIvVodImageVisibility)
    private val restartStandbyPlayerObserver = Observer(::restartStandbyPlayer)
    private val initLivePlayerObserver = Observer(::startPlayer)
    private val initStandbyPlayerObserver = Observer(::initStandbyPlayer)
    private val showLoadingViewObserver = Observer(::showLoadingView)
    private val showLiveStatusViewObserver = Observer(::showLiveStatusView)
    private val playIfPopPlayerBlocksObserver = Observer(::playIfPopPlayerBlocks)

    /**
     * Listeners are set only after the observers; any LiveData that already holds a value delivers
     * it during observeForever, so handlers can run inside this constructor.
     */
    init {
        initViewPlayControl()
        initObserver()
        initRefreshClickListener()
        initViewClickListeners()
    }

    private fun initViewClickListeners() {
        viewClose.setOnClickListener {
            // Both a live and a replay event constant are handed over; the view model decides
            // which one is sent.
            viewModel.sendLiveViewerPipAceEvent(
                ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_CLOSE,
                ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_CLOSE
            )
        }
        viewLiveStatusClose.setOnClickListener {
            viewModel.sendLiveViewerPipAceEvent(
                ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_CLOSE,
                ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_CLOSE
            )
        }
        viewPipFull.setOnClickListener {
            viewModel.sendLiveViewerPipAceEvent(
                ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_FULL_VIEW_RT,
                ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_FULL_VIEW_RT
            )
        }
        viewLiveStatusPipFull.setOnClickListener {
            viewModel.sendLiveViewerPipAceEvent(
                ShoppingLiveViewerAceEvent.LIVE_LIVE_PIP_FULL_VIEW_RT,
                ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_PIP_FULL_VIEW_RT
            )
        }
    }

    private fun initViewPlayControl() {
        // The callback re-plays whatever player info is saved in pipBackInfo; if there is no back
        // info or its playerInfo is null, nothing happens.
        viewPlayControl.init {
            val currentPlayerInfo =
                ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.playerInfo
            currentPlayerInfo?.let {
                initLivePlayer(it)
            }
        }
    }

    // If playback stops shortly after switching to PIP, request playback again
    private fun playIfPopPlayerBlocks(unit: Unit) {
        // Only a player that is PLAYING right now is watched. For example, if it is PLAYING at
        // this call and PAUSED 500 ms later, play() is requested; if it is still PLAYING, the
        // coroutine returns quietly.
        if (player.state != PrismPlayer.State.PLAYING) return
        overlayPipCoroutineScope.launch {
            delay(500)
            if (player.state == PrismPlayer.State.PLAYING) return@launch
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > playIfPopPlayerBlocks > PIP 전환 후 영상 정지되어 다시 재생 요청 > ${viewModel.viewerRequestInfo.viewerInfoString}"
            )
            player.play()
        }
    }

    private fun restartStandbyPlayer(unit: Unit) {
        // Rewinding to 0 before play restarts the standby clip from its beginning instead of
        // resuming where it stopped.
        player.seekTo(0)
        player.play()
    }

    private fun setIvVodImage(voidImageUrl: String?) {
        // A null or blank URL is logged as an error with a fresh NullPointerException attached,
        // and the previously loaded image stays in place.
        if (voidImageUrl.isNullOrBlank()) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG,
                "$TAG > setIvVodImage > voidImageUrl is isNullOrBlank",
                NullPointerException()
            )
            return
        }
        ivVodImage.loadImage(voidImageUrl)
    }

    private fun setIvVodImageVisibility(isLiveWrapUpScreenVisible: Boolean) {
        ivVodImage.setVisibilityTrueVisible(isLiveWrapUpScreenVisible)
    }

    private fun setLayoutPipDimmedVisibility(isVisible: Boolean) {
        layoutPipDimmed.setVisibilityTrueVisible(isVisible)
    }

    private fun showLiveStandByImage(imgUrl: String) {
        // A blank URL leaves the current standby image untouched.
        if (imgUrl.isBlank()) return
        ivStandby.run {
            loadResizedImage(imgUrl.getResizeUrl(), addCrossFade = false)
            // Uses the player's scale type so the still image is framed the same way as the video.
            scaleType = player.getScaleType()
        }
    }

    private fun showLiveStatusView(viewInfo: ShoppingLiveViewerOverlayPipLiveStatusViewInfo) {
        // Stopping happens before the views change, so a status that asks for it never shows over
        // a still-running stream.
        if (viewInfo.isStopPlayer) {
            stopPlayer()
        }
        viewInfo.run {
            pipLiveStatusView.run {
                // Text is replaced only when non-null; a null text keeps whatever the label showed
                // before.
                text?.let { findViewById<TextView>(R.id.jg).text = it }
                findViewById<ImageView>(R.id.y5)
                    .setVisibilityTrueVisible(isRefreshVisible)
                setVisibilityTrueVisible(isVisible)
            }
        }
    }

    private fun changePipBackInfo(
        playerInfo: ShoppingLivePlayerInfo?,
        playerType: ShoppingLiveViewerPlayerType
    ) {
        // Only updates existing back info: when pipBackInfo is null, copy is skipped and nothing
        // is saved. All other fields are carried over by copy.
        ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo?.copy(
            playerInfo = playerInfo,
            playerType = playerType
        )?.let {
            ShoppingLiveViewerOverlayPipBackHelper.savePipBackInfo(it)
        }
    }

    private fun initLivePlayer(playerInfo: ShoppingLivePlayerInfo) {
        // If toMediaSource yields null, no source is set and play is not called, so the player
        // stays stopped after a preceding stopPlayer.
        playerInfo.toMediaSource()?.let { mediaSource ->
            player.setSource(mediaSource)
            player.play()
        }
    }

    private fun initObserver() {
        viewModel.standByImage.observeForever(standByImageObserver)
        viewModel.vodImage.observeForever(setVodImageObserver)
        viewModel.setVodImageVisibility.observeForever(setVodImageVisibilityObserver)
        viewModel.restartStandbyPlayer.observeForever(restartStandbyPlayerObserver)
        viewModel.initLivePlayer.observeForever(initLivePlayerObserver)
        viewModel.initStandbyPlayer.observeForever(initStandbyPlayerObserver)
        viewModel.showLoadingView.observeForever(showLoadingViewObserver)
        viewModel.showLiveStatusView.observeForever(showLiveStatusViewObserver)
        viewModel.playIfPopPlayerBlocks.observeForever(playIfPopPlayerBlocksObserver)
    }

    private fun initRefreshClickListener() {
        viewRefresh.setOnClickListener {
            viewModel.onClickRefresh()
        }
    }

    private fun initStandbyPlayer(currentPlayerInfo: ShoppingLivePlayerInfo?) {
        // Non-null info: stop, load and record STANDBY_PLAYER. Null info: stop and record
        // DEFAULT_PLAYER with null playerInfo.
        currentPlayerInfo?.let {
            val info = viewModel.viewerRequestInfo.viewerInfoString
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > initStandbyPlayer 재생 > playerInfo:$it > $info"
            )
            stopPlayer()
            initLivePlayer(it)
            changePipBackInfo(it, ShoppingLiveViewerPlayerType.STANDBY_PLAYER)
        } ?: run {
            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > initStandbyPlayer 제거 > ${viewModel.viewerRequestInfo.viewerInfoString}"
            )
            stopPlayer()
            changePipBackInfo(null, ShoppingLiveViewerPlayerType.DEFAULT_PLAYER)
        }
    }

    private fun showLoadingView(isLoading: Boolean) {
        // The animation shows only while loading and the overlay is gone; for example, isLoading
        // true with the overlay visible passes false.
        viewLoading.showLoadingAnimation((isLoading && overlayView.isGone))
    }

    private fun startPlayer(playerInfo: ShoppingLivePlayerInfo) {
        // Stopping first clears the old stream before the new source is set. The back info is then
        // marked DEFAULT_PLAYER, replacing any standby record.
        stopPlayer()
        initLivePlayer(playerInfo)
        changePipBackInfo(playerInfo, ShoppingLiveViewerPlayerType.DEFAULT_PLAYER)
    }

    private fun stopPlayer() {
        player.stop()
    }

    /**
     * Leaving the pinch state hides the dimmed layer that onPipStatePinch showed.
     */
    override fun onPipStateIdle() {
        setLayoutPipDimmedVisibility(false)
    }

    /**
     * Removes all nine observers added in initObserver. Cancelling the scope drops a pending 500
     * ms replay check, and the controller cannot relaunch coroutines afterwards.
     */
    override fun onFinishPip() {
        viewModel.standByImage.removeObserver(standByImageObserver)
        viewModel.vodImage.removeObserver(setVodImageObserver)
        viewModel.setVodImageVisibility.removeObserver(setVodImageVisibilityObserver)
        viewModel.restartStandbyPlayer.removeObserver(restartStandbyPlayerObserver)
        viewModel.initLivePlayer.removeObserver(initLivePlayerObserver)
        viewModel.initStandbyPlayer.removeObserver(initStandbyPlayerObserver)
        viewModel.showLoadingView.removeObserver(showLoadingViewObserver)
        viewModel.showLiveStatusView.removeObserver(showLiveStatusViewObserver)
        viewModel.playIfPopPlayerBlocks.removeObserver(playIfPopPlayerBlocksObserver)
        overlayPipCoroutineScope.cancel()
    }

    override fun onPipStatePinch() {
        setLayoutPipDimmedVisibility(true)
    }

    companion object {
        /**
         * Simple class name used both as the log tag and as the prefix of each log message.
         */
        private val TAG = ShoppingLiveViewerOverlayPipViewController::class.java.simpleName
    }
}
