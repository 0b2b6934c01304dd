/*
 * Shows and hides an overlay of player controls in response to player state, UiContext flags, ad
 * events, touches, key presses and taps. show and hide fade this view, keep
 * uiContext.isOverlayVisible in step and tell controls through dispatch. When show is called with
 * autoHide true, it schedules hideRunnable 3000 ms later. Seek bar callbacks set isSeeking so that
 * a pending hide does not fire while the user drags. bind stores the context and subscribes to its
 * values, and unbind hides the overlay before clearing the context.
 */
package com.naver.prismplayer.ui.component.viewgroup

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.naver.prismplayer.ad.AdEvent
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.control.PlayerControlAction
import com.naver.prismplayer.ui.control.PlayerControlKeyMapper
import com.naver.prismplayer.ui.geometry.fadeVisibility
import com.naver.prismplayer.ui.geometry.isInbound
import com.naver.prismplayer.ui.geometry.isNotGlad
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.listener.VideoGestureDetector

open class OverlayLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributes, defStyleAttr), PlayerEventListener, UiComponent,
        ControlEventListener, VideoGestureDetector.VideoGestureListener {

    companion object {
        private const val TAG = "OverlayLayout"
        private const val DEFAULT_SHOW_TIMEOUT_MS = 3000L
    }

    /**
     * The player is read through uiContext on each access, so it becomes null once unbind clears
     * the context.
     */
    private val player get() = uiContext?.player

    private var isSeeking = false

    private var uiContext: UiContext? = null

    /**
     * Hides the overlay without animation when isNotGlad() is false and returns that same result,
     * which show uses as a gate.
     */
    private fun checkPlayerAvailable(): Boolean {
        if (!uiContext?.player.isNotGlad()) {
            hide(false)
        }
        return uiContext?.player.isNotGlad()
    }

    // Hides the visible controls while playback runs and no seek is in progress.
    private val hideRunnable = Runnable {
        // The runnable hides only in PLAYING, so paused or finished playback keeps its controls
        // until the user taps.
        if (player?.state == PrismPlayer.State.PLAYING) {
            if (uiContext?.isOverlayVisible?.value == true && !isSeeking) {
                hide(true)
            }
        }
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext
        uiContext.apply {
            contentType.subscribe {
                checkPlayerAvailable()
            }

            playerState.subscribe {
                when (it) {
                    PrismPlayer.State.LOADING -> hide(false)
                    PrismPlayer.State.FINISHED -> show(false, false)
                    // PAUSED also restarts the timer, but the runnable ignores non-PLAYING states,
                    // so the timer then expires without effect.
                    PrismPlayer.State.PAUSED, PrismPlayer.State.PLAYING -> postHideDelayed()
                    else -> Unit
                }
                checkPlayerAvailable()
            }

            isVideoRequested.subscribe {
                if (it) {
                    hide(false)
                }
            }

            isShowRelatedList.subscribe {
                // The overlay is hidden here only once the player state reports isPrepared.
                if (it && this@OverlayLayout.player?.state?.isPrepared == true) {
                    hide(false)
                }
            }

            isPopupMode.subscribe {
                if (it && this@OverlayLayout.player?.state?.isPrepared == true) {
                    hide(false)
                }
            }

            isZooming.subscribe {
                if (it) {
                    hide(false)
                }
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        // Hiding runs before uiContext is cleared, because hide needs the context to update
        // isOverlayVisible and notify controls.
        hide(false)
        this.uiContext = null
    }

    override fun onHoverZoomLayoutChanged(isZooming: Boolean) {
        if (isZooming) {
            hide(false)
        }
    }

    override fun onStartTrackingSeekBar() {
        isSeeking = true
        show(false, false)
    }

    override fun onStopTrackingSeekBar() {
        // The hide is posted before isSeeking is cleared, but it runs 3000 ms later, when the flag
        // is already false, so it does hide.
        postHideDelayed()
        isSeeking = false
    }

    /**
     * These ad transitions hide the overlay immediately, with no fade.
     */
    override fun onAdEvent(event: AdEvent) {
        when (event.type) {
            AdEvent.Type.CONTENT_PAUSE_REQUESTED,
            AdEvent.Type.CONTENT_RESUME_REQUESTED,
            AdEvent.Type.COMPLETED,
            AdEvent.Type.SKIPPED -> hide(false)
            else -> Unit
        }
    }

    /**
     * Hiding here also removes any pending hideRunnable before the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        Logger2.e(TAG, "onDetachedFromWindow")
        hide(false)
        super.onDetachedFromWindow()
    }

    private fun postHideDelayed() {
        // Removing the callback first keeps at most one hide pending, and each call restarts the
        // full window. For example, a touch 2 s after show moves the hide to 5 s.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, DEFAULT_SHOW_TIMEOUT_MS)
    }

    open fun hide(animate: Boolean) {
        Logger2.e(TAG, "hide: animate = $animate")
        removeCallbacks(hideRunnable)
        uiContext?.setAnimated(animate)
        // The fade uses animationDuration only while isSeekable is true. With no context, or when
        // the content is not seekable, the duration is 0 and the change is instant.
        val duration = uiContext?.takeIf { it.isSeekable.value }?.let { it.animationDuration } ?: 0L
        fadeVisibility(View.INVISIBLE, duration) {
            // Controls are told they are hidden only after the fade completes, yet isOverlayVisible
            // flips to false immediately below, so observers of the value see the change first.
            uiContext?.dispatch { onOverlayVisibilityChanged(false) }
        }
        uiContext?.isOverlayVisible?.value = false
    }

    @JvmOverloads
    open fun show(animate: Boolean, autoHide: Boolean = true) {
        if (!checkPlayerAvailable()) {
            return
        }

        Logger2.e(TAG, "show: animate = $animate")

        // Callers that pass autoHide false, such as seek tracking and FINISHED, cancel the timer
        // so the controls stay up.
        if (autoHide) {
            postHideDelayed()
        } else {
            removeCallbacks(hideRunnable)
        }

        uiContext?.setAnimated(animate)

        val duration = uiContext?.takeIf { it.isSeekable.value }?.let { it.animationDuration } ?: 0L
        fadeVisibility(View.VISIBLE, duration)
        uiContext?.isOverlayVisible?.value = true
        uiContext?.dispatch { onOverlayVisibilityChanged(true) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        Logger2.e(TAG, "onInterceptTouchEvent : ${player?.state?.isPrepared}")
        // Once the player is prepared, each touch pushes back the auto-hide, and returning false
        // lets children and gesture handling still receive the event.
        return if (player?.state?.isPrepared == true) {
            postHideDelayed()
            false
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        player?.let {
            // The mapped action depends on the current player state. Every path ends in
            // super.onKeyDown, so this method never consumes a key by itself, and with no player
            // no mapping is done.
            when (PlayerControlKeyMapper.map(keyCode, it.state)) {
                PlayerControlAction.SHOW -> show(false)
                PlayerControlAction.PLAY -> {
                    it.play()
                    hide(false)
                }
                PlayerControlAction.PAUSE -> {
                    it.pause()
                    show(false)
                }
                PlayerControlAction.UNKNOWN -> return super.onKeyDown(keyCode, event)
                else -> Unit
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStartDoubleTap(doubleTapAction: DoubleTapAction, horizontalOffset: Float) {
        hide(false)
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        // Taps that isInbound rejects are left unhandled.
        if (!isInbound(event.x.toInt(), event.y.toInt())) return false
        Logger2.log(TAG, "onSingleTabConfirmed")
        when (player?.state) {
            PrismPlayer.State.PLAYING, PrismPlayer.State.PAUSED -> {
                // In popup mode, with the related list shown or while locked, the tap is not
                // consumed, which leaves it for other handlers.
                if (uiContext?.isPopupMode?.value == true) {
                    return false
                }
                if (uiContext?.isShowRelatedList?.value == true) {
                    return false
                }
                if (uiContext?.isLocked?.value == true) {
                    return false
                }

                // The tap toggles the overlay with animation, and the show path uses the default
                // auto-hide.
                if (uiContext?.isOverlayVisible?.value == true) {
                    hide(true)
                    return true
                }
                show(true)
                return true
            }
            else -> Unit
        }
        // Taps in other states, such as LOADING or FINISHED, are not consumed.
        return false
    }
}
