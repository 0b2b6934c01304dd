/*
 * startPip adds an overlay layout to the activity's decor view and saves the window's attributes.
 * It then shrinks the window into the bottom-right corner and makes it not touch-modal.
 * removePipView undoes all of that, and both finishPip and onDestroy go through it. The binding
 * field is the PIP state: it is non-null exactly while in PIP, and every update method returns
 * early without it. Player, live status, standby image URL and the finished flag are stored even
 * outside PIP, so startPip can show them at once. onStart and onStop only gate the loading
 * animation.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.compat

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerInappPipBinding
import com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager.ShoppingLiveViewerPipManager
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImageUrl
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import kotlin.math.abs
import kotlin.math.min

/**
 * The in-app picture-in-picture of a viewer page: the viewer's window shrinks to a small floating player
 * (the page's player in its own view) over the app beneath it, which keeps receiving the touches outside
 * the window. The window can be dragged; its buttons play/pause, close the viewer or bring it back to
 * full screen. The broadcast's state (standby with its image, paused, hidden, finished) shows over the
 * video.
 */
internal class ShoppingLiveViewerInAppPipCompat(
    private val activity: Activity,
    private val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
    private val inAppPipCompatListener: InAppPipCompatListener,
) {
    /**
     * The class plays, pauses or closes nothing itself; it only reports clicks, back presses,
     * drags and mode changes. transToOsPip is always false from this class.
     */
    interface InAppPipCompatListener {
        fun onMoveInAppPip()

        fun onPipBackPressed()

        fun onClickPlayBtn()

        fun onInAppPipModeChanged(pip: Boolean, transToOsPip: Boolean)

        fun onClickCloseBtn()

        fun onFinishViewer()

        fun onClickPauseBtn()
    }

    companion object {
        private val TAG = ShoppingLiveViewerInAppPipCompat::class.java.simpleName

        /** Width of the PIP window, as a part of the screen's shorter side. */
        private const val PIP_WIDTH_RATIO = 0.4F
        /**
         * Fallback 16:9 shape, used when the entrance rect has no size; height over width gives
         * 0.5625.
         */
        private const val DEFAULT_WIDTH = 16
        private const val DEFAULT_HEIGHT = 9
    }

    /**
     * Non-null exactly while the PIP is shown; isInAppPip and every update method read it.
     */
    private var binding: LayoutShoppingLiveViewerInappPipBinding? = null
    private var player: PrismPlayer? = null
    /**
     * Snapshot of the full-screen window attributes taken by startPip and restored by
     * removePipView.
     */
    private var savedWindowAttributes: WindowManager.LayoutParams? = null
    private var liveStatus: ShoppingLiveStatus? = null
    private var isLiveFinished = false
    private var standbyImageUrl: String? = null
    /**
     * Mirrors onStart and onStop; while false, the loading animation stays paused even if the
     * player is loading.
     */
    private var isStarted = true

    val isInAppPip: Boolean
        get() = binding != null

    /**
     * Player state changes only refresh the loading indicator.
     */
    private val playerListener = object : EventListener {
        override fun onStateChanged(state: PrismPlayer.State) {
            updateLoading()
        }
    }

    /**
     * Created disabled, so Back behaves normally until startPip enables it; removePipView disables
     * it again.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            inAppPipCompatListener.onPipBackPressed()
        }
    }

    /**
     * Only a ComponentActivity has a back dispatcher; with any other activity, Back is never
     * routed to the listener.
     */
    init {
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(backPressedCallback)
    }

    /** Shrinks the viewer into the PIP window, sized to the ratio of [entranceRect] (the page's player). */
    fun startPip(entranceRect: Rect) {
        // A second call while already in PIP does nothing, so the saved full-screen attributes are
        // never overwritten with the shrunken ones.
        if (binding != null) return
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > startPip > $entranceRect > ${viewerRequestInfo.viewerInfoString}")
        val window = activity.window
        val decorView = window.decorView as ViewGroup
        // The decor view is passed only for layout params; the overlay is added explicitly with
        // MATCH_PARENT so it covers the whole, now small, window.
        val pipBinding = LayoutShoppingLiveViewerInappPipBinding.inflate(activity.layoutInflater, decorView, false)
        binding = pipBinding
        decorView.addView(pipBinding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        // copyFrom fills a fresh object, so the snapshot keeps the full-screen values while
        // window.attributes is edited below.
        savedWindowAttributes = WindowManager.LayoutParams().apply { copyFrom(window.attributes) }
        val size = pipSize(entranceRect)
        // With bottom|end gravity, x and y are offsets from the bottom-right corner; zero puts the
        // window in that corner.
        window.attributes = window.attributes.apply {
            width = size.x
            height = size.y
            gravity = Gravity.BOTTOM or Gravity.END
            x = 0
            y = 0
        }
        // Not-touch-modal lets touches outside the small window reach the app beneath; clearing
        // the dim keeps that app undimmed.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        initButtons(pipBinding)
        initDrag(pipBinding.root)
        // A player handed over before PIP started is attached now.
        player?.let { attach(pipBinding, it) }
        updateLiveStatus()
        backPressedCallback.isEnabled = true
        inAppPipCompatListener.onInAppPipModeChanged(true, false)
    }

    /** Back to full screen: the window takes the whole screen again. */
    fun finishPip() {
        // Outside PIP nothing happens and no mode-change callback is sent.
        if (!removePipView()) return
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > finishPip > ${viewerRequestInfo.viewerInfoString}")
        inAppPipCompatListener.onInAppPipModeChanged(false, false)
    }

    /** The player the page has (null when its player lost the focus). */
    fun updatePlayer(player: PrismPlayer?) {
        val pipBinding = binding
        // The old player loses the listener. It is detached from the PIP view only if that view
        // still shows it, so a view holding another player is left alone.
        this.player?.let { old ->
            old.removeEventListener(playerListener)
            if (pipBinding != null && pipBinding.root.player === old) pipBinding.root.detachPlayer()
        }
        this.player = player
        // Outside PIP the player is only stored; startPip attaches it later.
        if (pipBinding != null && player != null) attach(pipBinding, player)
    }

    fun onStart() {
        isStarted = true
        updateLoading()
    }

    fun onStop() {
        isStarted = false
        // onStart resumes the animation through updateLoading if the player is still loading.
        binding?.loadingAnimation?.pauseAnimation()
    }

    fun onDestroy() {
        // Restores the window like finishPip but sends no mode-change callback.
        removePipView()
        backPressedCallback.remove()
        player?.removeEventListener(playerListener)
        player = null
    }

    fun onReceiveLiveStatus(liveStatus: ShoppingLiveStatus) {
        this.liveStatus = liveStatus
        updateLiveStatus()
    }

    fun onReceiveStandbyImageUrl(imageUrl: String) {
        standbyImageUrl = imageUrl
        updateLiveStatus()
    }

    fun onShowLiveFinishView() {
        isLiveFinished = true
        updateLiveStatus()
    }

    private fun attach(pipBinding: LayoutShoppingLiveViewerInappPipBinding, player: PrismPlayer) {
        pipBinding.root.attachPlayer(player)
        // Removing before adding keeps a single registration when the same player is attached
        // again.
        player.removeEventListener(playerListener)
        player.addEventListener(playerListener)
        updateLoading()
    }

    /** Removes the PIP view and gives the window back its size; false when there was none. */
    private fun removePipView(): Boolean {
        // binding is cleared first, so isInAppPip turns false and later updates become no-ops.
        val pipBinding = binding ?: return false
        binding = null
        backPressedCallback.isEnabled = false
        pipBinding.root.detachPlayer()
        (pipBinding.root.parent as? ViewGroup)?.removeView(pipBinding.root)
        val window = activity.window
        // Restores the size, gravity and position saved by startPip, then drops the
        // not-touch-modal flag.
        savedWindowAttributes?.let { window.attributes = it }
        savedWindowAttributes = null
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        return true
    }

    private fun pipSize(entranceRect: Rect): Point {
        val metrics = activity.resources.displayMetrics
        // Example: a 1080x1920 screen gives min 1080 times 0.4, a width of 432. A 1080x608
        // entrance rect gives ratio 0.563, so the window is 432x243.
        val width = (min(metrics.widthPixels, metrics.heightPixels) * PIP_WIDTH_RATIO).toInt()
        val ratio = if (entranceRect.width() > 0 && entranceRect.height() > 0) {
            entranceRect.height().toFloat() / entranceRect.width()
        } else {
            DEFAULT_HEIGHT.toFloat() / DEFAULT_WIDTH
        }
        return Point(width, (width * ratio).toInt())
    }

    private fun initButtons(pipBinding: LayoutShoppingLiveViewerInappPipBinding) {
        // Reports a close click, then asks the host to finish the viewer, in that order.
        pipBinding.topLayout.findCachedView(R.id.w5)?.setOnClickListener {
            inAppPipCompatListener.onClickCloseBtn()
            inAppPipCompatListener.onFinishViewer()
        }
        pipBinding.topLayout.findCachedView(R.id.x5)?.setOnClickListener {
            finishPip()
        }
        // The button plays or pauses the player itself; it is selected while the player plays.
        pipBinding.playControlButton.setOnClickListener {
            // The click only reports to the listener; the selected state is not changed here.
            if (pipBinding.playControlButton.isSelected) {
                inAppPipCompatListener.onClickPauseBtn()
            } else {
                inAppPipCompatListener.onClickPlayBtn()
            }
        }
    }

    /** Dragging the window moves it; each finished drag is told as a move. */
    @SuppressLint("ClickableViewAccessibility")
    private fun initDrag(view: View) {
        val touchSlop = ViewConfiguration.get(activity).scaledTouchSlop
        var downX = 0F
        var downY = 0F
        var downWindowX = 0
        var downWindowY = 0
        var dragging = false
        view.setOnTouchListener { _, event ->
            val window = activity.window
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Raw screen coordinates are used because the window moves under the finger;
                    // view-relative coordinates would shift with it.
                    downX = event.rawX
                    downY = event.rawY
                    downWindowX = window.attributes.x
                    downWindowY = window.attributes.y
                    dragging = false
                    // Starting finger and window positions are recorded; DOWN is never consumed
                    // here.
                    false
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Dragging starts once movement on either axis exceeds the slop. Example: slop
                    // 24, dx 10, dy 30 starts a drag.
                    if (!dragging && (abs(dx) > touchSlop || abs(dy) > touchSlop)) dragging = true
                    if (dragging) {
                        // The window is placed from the bottom-right corner: moving right or down
                        // lessens x or y.
                        window.attributes = window.attributes.apply {
                            // Offsets never go below zero, so the window cannot pass its
                            // bottom-right corner. Example: downWindowX 100 and dx +150 give -50,
                            // clamped to 0.
                            x = (downWindowX - dx).toInt().coerceAtLeast(0)
                            y = (downWindowY - dy).toInt().coerceAtLeast(0)
                        }
                    }
                    // MOVE events are consumed only once a drag has begun.
                    dragging
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        dragging = false
                        // A drag reports one move at its end, not per step; a tap without a drag
                        // is not consumed.
                        inAppPipCompatListener.onMoveInAppPip()
                        true
                    } else {
                        false
                    }
                }

                else -> false
            }
        }
    }

    private fun updateLoading() {
        val pipBinding = binding ?: return
        val state = player?.state
        // Loading means the LOADING state or buffering; with no player, the indicator is hidden.
        val loading = state == PrismPlayer.State.LOADING || state?.isBuffering == true
        pipBinding.loadingAnimation.isVisible = loading
        if (loading && isStarted) pipBinding.loadingAnimation.playAnimation() else pipBinding.loadingAnimation.pauseAnimation()
    }

    /** The message shown over the video, or null while the broadcast plays. */
    private fun pipMessage(): String? = when {
        // The order sets priority: finished beats blind, blind beats paused, paused beats standby.
        // Example: STANDBY status with isLiveFinished true shows the finish message.
        isLiveFinished || liveStatus?.isEnded() == true -> ShoppingLiveViewerPipManager.getFinishMessage()
        liveStatus?.isBlind() == true -> ShoppingLiveViewerPipManager.getBlindMessage()
        liveStatus?.isPaused() == true -> ShoppingLiveViewerPipManager.getTemporaryMessage()
        liveStatus == ShoppingLiveStatus.STANDBY -> ShoppingLiveViewerPipManager.getStandByMessage()
        else -> null
    }

    private fun updateLiveStatus() {
        val statusBinding = binding?.liveStatusBinding ?: return
        val message = pipMessage()
        // With no message, the status overlay is hidden and its text cleared.
        statusBinding.root.isVisible = message != null
        statusBinding.statusText.text = message.orEmpty()
        // The standby image shows only while the status is STANDBY, the live has not finished and
        // a URL has arrived; it is reloaded on every update.
        val showStandbyImage = liveStatus == ShoppingLiveStatus.STANDBY && !isLiveFinished && standbyImageUrl != null
        statusBinding.firstImage.isVisible = showStandbyImage
        if (showStandbyImage) statusBinding.firstImage.loadImageUrl(standbyImageUrl)
    }
}
