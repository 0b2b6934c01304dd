/*
 * A ConstraintLayout that acts as the player's control overlay: it shows and hides itself and
 * tells child components about each change through the bound PrismUiContext. Taps, fling swipes,
 * key presses, seek-bar tracking and zoom changes all lead into show and hide, and a posted
 * runnable can hide the overlay after a timeout. The shared state is the context's
 * isOverlayVisible value. For replay viewing, that value is written inverted relative to show and
 * hide, and the view itself is not faded. Until bind supplies a context, every path that reads the
 * context does nothing.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.control.PlayerControlAction
import com.naver.prismplayer.ui.control.PlayerControlKeyMapper
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.listener.VideoGestureDetector
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isInbound
import com.navercorp.android.selective.livecommerceviewer.ui.common.GestureDetectHelper

class ShoppingLiveCustomOverlayLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    EventListener,
    PrismPlayerUi,
    UiEventListener,
    VideoGestureDetector.VideoGestureListener {
    companion object {
        private const val TAG = "OverlayLayout"
        /**
         * Delay used only when show is called with autoHide true.
         */
        private const val DEFAULT_SHOW_TIMEOUT_MS = 3000L
    }

    /**
     * Host callbacks. If onClickPlayer returns true, the tap is consumed before any overlay logic
     * runs. isLayoutToggled drives both the initial live state and the replay toggle.
     */
    interface Listener {
        fun onPlayerSwipeRight()
        fun onClickPlayer(): Boolean
        fun isLayoutToggled(): Boolean
        fun getViewerRequestInfo(): ShoppingLiveViewerRequestInfo
    }

    var listener: Listener? = null
    private var uiContext: PrismUiContext? = null

    /**
     * Conditions are checked again when the runnable fires. If playback is paused, the overlay is
     * already hidden, or the layout is unbound (player is null), nothing happens.
     */
    private val hideRunnable = Runnable {
        if (player?.state == PrismPlayer.State.PLAYING && isOverlayVisible) {
            hide(true)
        }
    }

    private fun hideAfterTimeout() {
        // Removing the callback first keeps at most one pending hide, so each call restarts the
        // full 3000 ms window.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, DEFAULT_SHOW_TIMEOUT_MS)
    }

    /**
     * Runs on LOADING. For live viewing only, it matches the overlay to the host's toggle state
     * without animation. It returns early when there is no listener.
     */
    private fun initOverlayLayoutIfLive() {
        val viewerRequestInfo = listener?.getViewerRequestInfo() ?: return
        if (!viewerRequestInfo.isLive()) return
        if (listener?.isLayoutToggled() == true) show(false) else hide(false)
    }

    /**
     * False when unbound or when the value is null.
     */
    private val isOverlayVisible: Boolean
        get() = uiContext?.isOverlayVisible?.value == true

    private val isReplay: Boolean
        get() = listener?.getViewerRequestInfo()?.isReplay() == true

    /**
     * Runs on a tap. In replay, a toggled host layout leads to hide, otherwise show. In live, the
     * result is the opposite of the current isOverlayVisible.
     */
    private fun setCustomOverlayVisibility() {
        if (isReplay) {
            // 다시보기
            if (listener?.isLayoutToggled() == true) hide(false) else show(false)
        } else {
            // 실시간
            if (isOverlayVisible) hide(false) else show(false)
        }
    }

    private fun updateIsOverLayVisible(visible: Boolean) {
        uiContext?.isOverlayVisible?.value = visible
    }

    private val player: PrismPlayer?
        get() = uiContext?.player

    @JvmOverloads
    fun show(animate: Boolean, autoHide: Boolean = false) {
        Logger2.d(TAG, "show: animate = $animate")
        if (autoHide) {
            hideAfterTimeout()
        } else {
            removeCallbacks(hideRunnable)
        }
        uiContext?.setAnimated(animate)
        // In replay, false is stored and no fade runs, yet listeners below are still told true.
        if (isReplay) {
            updateIsOverLayVisible(false)
        } else {
            updateIsOverLayVisible(true)
            fadeVisibility(
                View.VISIBLE,
                if (uiContext?.isAnimationEnabled == true) uiContext?.animationDuration ?: 0L else 0L
            )
        }
        // child 컴포넌트에 전달
        uiContext?.eventListeners?.forEach { it.onOverlayVisibilityChanged(true) }
    }

    fun hide(animate: Boolean) {
        Logger2.d(TAG, "hide: animate = $animate")
        removeCallbacks(hideRunnable)
        uiContext?.setAnimated(animate)
        // Mirror of show. In replay, true is stored and listeners are told at once. In live, the
        // notification goes in the fade's trailing callback.
        if (isReplay) {
            updateIsOverLayVisible(true)
            // child 컴포넌트에 전달
            uiContext?.eventListeners?.forEach { it.onOverlayVisibilityChanged(false) }
        } else {
            updateIsOverLayVisible(false)
            fadeVisibility(
                View.INVISIBLE,
                if (uiContext?.isAnimationEnabled == true) uiContext?.animationDuration ?: 0L else 0L
            ) {
                // child 컴포넌트에 전달
                uiContext?.eventListeners?.forEach { it.onOverlayVisibilityChanged(false) }
            }
        }
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext
        // The initial value is true for replay and false otherwise, including when there is no
        // listener yet.
        updateIsOverLayVisible(isReplay)
        // Listen to player event
        uiContext.playerState.subscribe { state ->
            when (state) {
                PrismPlayer.State.ERROR -> {}
                PrismPlayer.State.LOADING -> initOverlayLayoutIfLive()
                else -> {}
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        this.uiContext = null
    }

    override fun onHoverZoomLayoutChanged(isZooming: Boolean) {
        if (isZooming) {
            hide(false)
        }
    }

    override fun onStartTrackingSeekBar() {
        if (isReplay) return
        show(false)
    }

    override fun onStopTrackingSeekBar() {
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach the host is no longer called, and isReplay reads false from then on.
        listener = null
    }

    /**
     * Never intercepts, so child views receive touches. Gestures arrive through the
     * VideoGestureListener callbacks instead.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        event1: MotionEvent,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // The fling is reported as handled whether or not a swipe is detected.
        GestureDetectHelper.detectSwipe(
            event1,
            event2,
        ) {
            listener?.onPlayerSwipeRight()
        }
        return true
    }

    override fun onStartDoubleTap(doubleTapAction: DoubleTapAction, horizontalOffset: Float) {
    }

    /**
     * The order matters: the host handler runs first, then the bounds check, then the player-state
     * checks.
     */
    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        if (listener?.onClickPlayer() == true) return true
        if (isInbound(event.x.toInt(), event.y.toInt()).not()) return false

        // FINISHED still toggles the overlay. Other non-playing states, and a missing player,
        // leave the tap unhandled.
        if (player?.state != PrismPlayer.State.PLAYING && player?.state != PrismPlayer.State.PAUSED) {
            if (player?.state == PrismPlayer.State.FINISHED) {
                setCustomOverlayVisibility()
                return true
            }
            return false
        }

        // Popup mode, a shown related list and lock mode each block the toggle and leave the tap
        // unhandled.
        return when {
            uiContext?.isPopupMode?.value == true -> {
                false
            }

            uiContext?.isShowRelatedList?.value == true -> {
                false
            }

            uiContext?.isLocked?.value == true -> {
                false
            }

            else -> {
                setCustomOverlayVisibility()
                true
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // PLAY hides the overlay and PAUSE shows it. Every branch, including a null player, ends
        // by returning the result of super.onKeyDown.
        player?.let { player ->
            when (PlayerControlKeyMapper.map(keyCode, player.state)) {
                PlayerControlAction.PLAY -> {
                    player.play()
                    hide(false)
                }

                PlayerControlAction.PAUSE -> {
                    player.pause()
                    show(false)
                }

                PlayerControlAction.SHOW -> {
                    show(false)
                }
                else -> return super.onKeyDown(keyCode, event)
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
