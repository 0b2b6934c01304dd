/*
 * Drives the views and player of a short-clip overlay picture-in-picture window from a view model.
 * Every LiveData it exposes is observed forever from construction, and each emission goes to a
 * handler that swaps the media source, replays, toggles the loading, image or no-player views, or
 * loads standby images. Starting a player also writes the new player info into the back info held
 * by ShoppingLiveViewerOverlayPipBackHelper, which replay later reads back. onFinishPip must be
 * called to detach every observer and cancel the coroutine scope; the pinch and idle callbacks
 * only toggle the shadow.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.airbnb.lottie.LottieAnimationView
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.overlaypip.ShoppingLiveViewerOverlayPipNonePlayerViewInfo
import com.navercorp.android.selective.livecommerceviewer.prismplayer.getScaleType
import com.navercorp.android.selective.livecommerceviewer.prismplayer.toMediaSource
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.extension.showLoadingAnimation
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getResizeUrl
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadResizedImage
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomPipOverlayLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ShoppingLiveViewerShortClipOverlayPipViewController(
    private val prismPlayerView: View,
    private val player: PrismPlayer,
    private val viewModel: ShoppingLiveViewerShortClipOverlayPipViewModel
) : IShoppingLiveViewerOverlayPipViewController {
    companion object {
        private val TAG = ShoppingLiveViewerShortClipOverlayPipViewController::class.java.simpleName
    }

    /**
     * Each view is resolved lazily from prismPlayerView on first access; overlayView is the first
     * one touched, in init.
     */
    private val ivVodImage: ImageView by lazy {
        prismPlayerView.findViewById(R.id.v6)
    }
    private val ivStandby: ImageView by lazy {
        prismPlayerView.findViewById(R.id.D5)
    }
    private val overlayView: ShoppingLiveCustomPipOverlayLayout by lazy {
        prismPlayerView.findViewById(R.id.Z9)
    }
    private val viewLoading: LottieAnimationView by lazy {
        prismPlayerView.findViewById(R.id.ki)
    }
    private val viewNonePlayer: View by lazy {
        prismPlayerView.findViewById(R.id.yi)
    }
    private val viewShadow: View by lazy {
        prismPlayerView.findViewById<ConstraintLayout>(R.id.Ji)
    }

    /**
     * Observers are kept as fields so that onFinishPip can pass these same instances to
     * removeObserver; a fresh lambda there would not match and would detach nothing.
     */
    private val isLoadingVisibleObserver = Observer<Boolean> {
        setLoadingViewVisibility(it)
    }
    private val isVodImageVisibleObserver = Observer<Boolean> {
        setVodImageVisibility(it)
    }
    private val startPlayerObserver = Observer<ShoppingLivePlayerInfo> {
        startPlayer(it)
    }
    private val replayObserver = Observer<Unit> {
        replay()
    }
    /**
     * One URL feeds both the standby and the VOD image, and each loader returns early on a blank
     * string.
     */
    private val standbyImageUrlObserver = Observer<String> {
        loadStandbyImage(it)
        loadVodImage(it)
    }
    private val nonePlayerViewInfoObserver = Observer<ShoppingLiveViewerOverlayPipNonePlayerViewInfo> {
        setNonePlayerViewInfo(it)
    }
    private val playIfPopPlayerBlocksObserver = Observer<Unit> {
        playIfPopPlayerBlocks()
    }

    /**
     * Runs on the main dispatcher, so the delayed play() runs on the main thread; it is cancelled
     * in onFinishPip, which drops any retry still waiting.
     */
    private val overlayPipCoroutineScope = CoroutineScope(Dispatchers.Main)

    init {
        overlayView.isLoopPlaying = true

        // observeForever delivers a LiveData's current value at once if one is set, so handlers
        // can run here, during construction.
        initObserver()
    }

    // Requests playback again if the player stopped shortly after switching to PIP
    private fun playIfPopPlayerBlocks() {
        // The check is armed only if the player is PLAYING now. For example, if it is PLAYING at
        // the call and PAUSED 500 ms later, play() is requested; if it is still PLAYING, nothing
        // happens.
        if (player.state != PrismPlayer.State.PLAYING) return

        overlayPipCoroutineScope.launch {
            delay(500L)
            if (player.state == PrismPlayer.State.PLAYING) return@launch

            ShoppingLiveViewerLogger.iWithNelo(
                TAG,
                "$TAG > playIfPopPlayerBlocks > PIP 전환 후 영상 정지되어 다시 재생 요청 > ${viewModel.viewerRequestInfo.viewerInfoString}"
            )
            player.play()
        }
    }

    private fun replay() {
        // Does nothing if there is no stored back info, if its playerInfo is null, or if no media
        // source can be built from it.
        val pipBackInfo = ShoppingLiveViewerOverlayPipBackHelper.pipBackInfo ?: return

        pipBackInfo.playerInfo?.toMediaSource()?.let {
            player.setSource(it)
            player.play()
        }
    }

    private fun setLoadingViewVisibility(visible: Boolean) {
        // The animation shows only when it is requested and the overlay is GONE. For example,
        // visible=true with the overlay VISIBLE keeps it hidden.
        viewLoading.showLoadingAnimation(visible && overlayView.visibility == View.GONE)
    }

    private fun setNonePlayerViewInfo(pipNonePlayerViewInfo: ShoppingLiveViewerOverlayPipNonePlayerViewInfo) {
        // Playback is stopped only when the no-player view becomes visible. Hiding it does not
        // restart the player, but the message text is set in both cases.
        if (pipNonePlayerViewInfo.isVisible) {
            stopPlayer()
        }

        viewNonePlayer.run {
            findViewById<TextView>(R.id.jg).text = pipNonePlayerViewInfo.message
            setVisibilityTrueVisible(pipNonePlayerViewInfo.isVisible)
        }
    }

    private fun setViewShadowVisibility(visible: Boolean) {
        viewShadow.setVisibilityTrueVisible(visible)
    }

    private fun setVodImageVisibility(visible: Boolean) {
        ivVodImage.setVisibilityTrueVisible(visible)
    }

    private fun startPlayer(playerInfo: ShoppingLivePlayerInfo) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "$TAG > startPlayer > playerInfo:$playerInfo > ${viewModel.viewerRequestInfo.viewerInfoString}"
        )

        // When toMediaSource yields null, the player keeps its current source, yet the back info
        // is still updated below.
        playerInfo.toMediaSource()?.let {
            player.setSource(it)
            player.play()
        }
        changePipBackInfo(playerInfo)
    }

    private fun stopPlayer() {
        player.stop()
    }

    private fun changePipBackInfo(playerInfo: ShoppingLivePlayerInfo) {
        val pipBackHelper = ShoppingLiveViewerOverlayPipBackHelper
        // The back info is only copied and saved when one already exists; with none stored, this
        // returns without creating one.
        val changedPipBackInfo = pipBackHelper.pipBackInfo?.copy(
            playerInfo = playerInfo
        ) ?: return

        pipBackHelper.savePipBackInfo(changedPipBackInfo)
    }

    /**
     * Each registration here has a matching removeObserver in onFinishPip; a new observer needs
     * both.
     */
    private fun initObserver() {
        viewModel.playerInfo.observeForever(startPlayerObserver)
        viewModel.replay.observeForever(replayObserver)
        viewModel.standbyImageUrl.observeForever(standbyImageUrlObserver)
        viewModel.isLoadingVisible.observeForever(isLoadingVisibleObserver)
        viewModel.isVodImageVisible.observeForever(isVodImageVisibleObserver)
        viewModel.nonePlayerViewInfo.observeForever(nonePlayerViewInfoObserver)
        viewModel.playIfPopPlayerBlocks.observeForever(playIfPopPlayerBlocksObserver)
    }

    private fun loadStandbyImage(standbyImageUrl: String) {
        if (standbyImageUrl.isBlank()) {
            return
        }
        ivStandby.apply {
            loadResizedImage(standbyImageUrl.getResizeUrl(), addCrossFade = false)
            // The scale type is read from the player each time an image loads.
            scaleType = player.getScaleType()
        }
    }

    private fun loadVodImage(vodImageUrl: String) {
        if (vodImageUrl.isBlank()) {
            return
        }
        ivVodImage.apply {
            loadResizedImage(vodImageUrl.getResizeUrl(), addCrossFade = false)
            scaleType = player.getScaleType()
        }
    }

    override fun onPipStateIdle() {
        setViewShadowVisibility(false)
    }

    override fun onFinishPip() {
        // observeForever is not bound to a lifecycle, so without these removals the view model
        // would keep calling into this controller after PIP ends.
        viewModel.playerInfo.removeObserver(startPlayerObserver)
        viewModel.replay.removeObserver(replayObserver)
        viewModel.standbyImageUrl.removeObserver(standbyImageUrlObserver)
        viewModel.isLoadingVisible.removeObserver(isLoadingVisibleObserver)
        viewModel.isVodImageVisible.removeObserver(isVodImageVisibleObserver)
        viewModel.nonePlayerViewInfo.removeObserver(nonePlayerViewInfoObserver)
        viewModel.playIfPopPlayerBlocks.removeObserver(playIfPopPlayerBlocksObserver)

        overlayPipCoroutineScope.cancel()
    }

    /**
     * The shadow is shown while pinching and hidden again in onPipStateIdle.
     */
    override fun onPipStatePinch() {
        setViewShadowVisibility(true)
    }
}
