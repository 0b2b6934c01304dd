/*
 * A picture-in-picture control overlay that fades itself in and out as player state, ad events,
 * taps, keys and seek-bar drags change. `bind` subscribes to the `PrismUiContext` observables, and
 * each subscription ends in `show`, `hide` or `checkUiOwnerShip`. `show` and `hide` fade the view,
 * copy the visibility into `isControllerShowing` and dispatch `onControllerVisibilityChanged` to
 * listeners. While playing, a posted `hideRunnable` hides the overlay after a timeout. The overlay
 * never shows without a bound player or while an ad plays.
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
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.control.PlayerControlAction
import com.naver.prismplayer.ui.control.PlayerControlKeyMapper
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.listener.VideoGestureDetector
import com.naver.prismplayer.ad.AdEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isInbound

class ShoppingLiveCustomPipOverlayLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributes, defStyleAttr),
    EventListener,
    PrismPlayerUi,
    UiEventListener,
    VideoGestureDetector.VideoGestureListener {

    private val player: PrismPlayer?
        get() = uiContext?.player

    /**
     * Null before `bind` and after `unbind`. Every use is null-safe, so `show` and `hide` still
     * fade the view without a context, but `show` returns early because the player is then null.
     */
    private var uiContext: PrismUiContext? = null
    private val hideRunnable = Runnable { hideIfPlaying() }
    private var isSeeking = false

    /**
     * 루프 재생하고 있는지 여부
     */
    var isLoopPlaying = false

    /**
     * True only when a player exists and is not playing an ad; otherwise the overlay hides at
     * once. For example, once unbound, `player` is null, so the result is false and `hide(false)`
     * runs.
     */
    private fun checkUiOwnerShip(): Boolean {
        val isNotGlad = player.let { it != null && !it.isPlayingAd }
        if (isNotGlad.not()) {
            hide(false)
        }

        return isNotGlad
    }

    /**
     * Hides only when playing, currently showing and not dragging the seek bar, so a paused
     * overlay stays up when the timeout fires.
     */
    private fun hideIfPlaying() {
        if (player?.state == PrismPlayer.State.PLAYING &&
            uiContext?.isControllerShowing?.value == true &&
            isSeeking.not()
        ) {
            hide(true)
        }
    }

    /**
     * Removing the pending runnable first restarts the countdown, so repeated calls keep one hide
     * queued instead of stacking several.
     */
    private fun hideAfterTimeout() {
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, DEFAULT_SHOW_TIMEOUT_MS)
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext

        uiContext.streamType.subscribe {
            checkUiOwnerShip()
        }

        uiContext.playerState.subscribe {
            when (it) {
                PrismPlayer.State.LOADING -> {
                    hide(false)
                }

                // A finished video keeps its controls up with no auto-hide, unless loop playback
                // will restart it.
                PrismPlayer.State.FINISHED -> {
                    if (isLoopPlaying.not()) {
                        show(animate = false, autoHide = false)
                    }
                }

                PrismPlayer.State.PLAYING,
                PrismPlayer.State.PAUSED -> {
                    hideAfterTimeout()
                }

                else -> {
                }
            }

            // Runs after every state branch, so an ad or a missing player still hides an overlay
            // that the branch above just showed.
            checkUiOwnerShip()
        }
        uiContext.isVideoRequested.subscribe {
            if (it) {
                hide(false)
            }
        }
        uiContext.isShowRelatedList.subscribe {
            if (it && player?.isPlayingAd == true) {
                hide(false)
            }
        }
        uiContext.isPopupMode.subscribe {
            if (it && player?.isPlayingAd == true) {
                hide(false)
            }
        }
        uiContext.isZooming.subscribe {
            if (it) {
                hide(false)
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        hide(false)
        this.uiContext = null
    }

    @JvmOverloads
    fun show(animate: Boolean, autoHide: Boolean = true) {
        if (checkUiOwnerShip().not()) {
            return
        }
        Logger2.e(TAG, "show: animate = $animate")
        if (autoHide) {
            hideAfterTimeout()
        } else {
            removeCallbacks(hideRunnable)
        }
        uiContext?.setAnimated(animate)
        // Reads back `isAnimated` after setting it, and falls back to 0, an instant change, when
        // there is no context or animation is off.
        val duration = if (uiContext?.isAnimated == true) uiContext?.animationDuration ?: 0L else 0L
        this.fadeVisibility(View.VISIBLE, duration = duration)
        uiContext?.isControllerShowing?.value = true
        uiContext?.dispatch {
            onControllerVisibilityChanged(true)
        }
    }

    fun hide(animate: Boolean) {
        Logger2.e(TAG, "hide: animate = $animate")
        removeCallbacks(hideRunnable)
        uiContext?.setAnimated(animate)
        val duration = if (uiContext?.isAnimated == true) uiContext?.animationDuration ?: 0L else 0L
        // The false notification is passed to `fadeVisibility` as its trailing lambda rather than
        // dispatched directly, while `isControllerShowing` below is cleared immediately.
        this.fadeVisibility(View.INVISIBLE, duration = duration) {
            uiContext?.dispatch {
                onControllerVisibilityChanged(false)
            }
        }
        uiContext?.isControllerShowing?.value = false
    }

    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            AdEvent.Type.CONTENT_PAUSE_REQUESTED,
            AdEvent.Type.CONTENT_RESUME_REQUESTED,
            AdEvent.Type.COMPLETED,
            AdEvent.Type.SKIPPED -> hide(false)

            else -> {
            }
        }
    }

    override fun onDetachedFromWindow() {
        Logger2.e(TAG, "onDetachedFromWindow")
        hide(false)
        super.onDetachedFromWindow()
    }

    override fun onHoverZoomLayoutChanged(isZooming: Boolean) {
        if (isZooming) {
            hide(false)
        }
    }

    /**
     * During an ad, touches are not intercepted, so child views receive them, and the auto-hide
     * countdown restarts.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Logger2.e(TAG, "onInterceptTouchEvent : ${player?.isPlayingAd}")
        if (player?.isPlayingAd == true) {
            hideAfterTimeout()
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        player?.let {
            // The mapping depends on the current player state. Handled actions still fall through
            // to `super.onKeyDown`, whose result is returned.
            val action = PlayerControlKeyMapper.map(keyCode, it.state)
            when (action) {
                PlayerControlAction.UNKNOWN -> return super.onKeyDown(keyCode, event)

                PlayerControlAction.SHOW -> show(false)

                PlayerControlAction.PLAY -> {
                    it.play()
                    hide(false)
                }

                PlayerControlAction.PAUSE -> {
                    it.pause()
                    show(false)
                }

                else -> {
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        // Taps outside this view's bounds are not consumed, so other handlers can take them.
        if (isInbound(event.x.toInt(), event.y.toInt()).not()) {
            return false
        }
        // Only a finished, paused or playing player toggles the overlay; loading or idle states
        // ignore taps.
        when (player?.state) {
            PrismPlayer.State.FINISHED,
            PrismPlayer.State.PAUSED,
            PrismPlayer.State.PLAYING -> {
            }

            else -> return false
        }
        // A popup, the related list or a touch block suppresses the toggle and leaves the tap
        // unconsumed.
        if (uiContext?.isPopupMode?.value == true ||
            uiContext?.isShowRelatedList?.value == true ||
            uiContext?.isTouchBlocked?.value == true
        ) {
            return false
        }
        if (uiContext?.isControllerShowing?.value == true) {
            hide(true)
        } else {
            show(true)
        }
        return true
    }

    override fun onStartDoubleTap(doubleTapAction: DoubleTapAction, horizontalOffset: Float) {
        hide(false)
    }

    override fun onStartTrackingSeekBar() {
        // Setting the flag stops `hideIfPlaying` from hiding mid-drag, and the overlay is shown
        // without a timer.
        isSeeking = true
        show(animate = false, autoHide = false)
    }

    override fun onStopTrackingSeekBar() {
        // The rescheduled runnable fires later, after the flag below is cleared, so it can hide
        // normally.
        hideAfterTimeout()
        isSeeking = false
    }

    companion object {
        private const val TAG = "OverlayLayout"
        /**
         * Auto-hide delay of 3000 ms, used for every `hideAfterTimeout` call.
         */
        private const val DEFAULT_SHOW_TIMEOUT_MS = 3000L
    }
}
