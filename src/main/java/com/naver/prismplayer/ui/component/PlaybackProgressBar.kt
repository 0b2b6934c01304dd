/*
 * Keeps a progress bar in step with the player by polling position, duration and buffered position
 * every half second, and tells the UI context about each update. Player state, content type and
 * popup mode subscriptions decide when polling starts or stops. The first update after a start
 * sets values directly, and later ones animate toward new values.
 */
package com.naver.prismplayer.ui.component

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.listeners.ControlEventListener

class PlaybackProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr), UiComponent, ControlEventListener,
    PlayerEventListener {
    /**
     * UiContext
     */
    private var uiContext: UiContext? = null

    /**
     * 업데이트 다음 주기 예약
     */
    private val updateProgressRunnable = Runnable {
        updateProgress()
    }

    /**
     * 애니메이션
     */
    private var animator: AnimatorSet = AnimatorSet()

    /**
     * 업데이트 시작 시점 여부, true일 경우에는 애니메이션 적용 안함
     */
    private var isInitialUpdate = true

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext

        // Only FINISHED is handled: polling stops, the bar is filled, and an AD content type shows
        // the CONTENT drawable instead of its own.
        uiContext.playerState.subscribe(false) { state ->
            when (state) {
                PrismPlayer.State.FINISHED -> {
                    stopUpdating()
                    progress = max
                    val contentType = uiContext.contentType.value
                    progressDrawable = ContextCompat.getDrawable(
                        context,
                        if (contentType == ContentType.AD) {
                            ContentType.CONTENT.seekBarProgressDrawableId
                        } else {
                            contentType.seekBarProgressDrawableId
                        }
                    )
                }
                else -> Unit
            }
        }

        // Outside FINISHED, a content type change swaps the drawable, clears both progress values
        // and restarts polling with an unanimated first update.
        uiContext.contentType.subscribe(false) { streamType ->
            when (uiContext.playerState.value) {
                PrismPlayer.State.FINISHED -> {
                }
                else -> {
                    progressDrawable = ContextCompat.getDrawable(context, streamType.seekBarProgressDrawableId)
                    secondaryProgress = 0
                    progress = 0

                    startUpdating()
                }
            }

        }

        uiContext.isPopupMode.subscribe(false) { isPopupMode ->
            if (isPopupMode) {
                startUpdating()
            } else {
                stopUpdating()
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        this.uiContext = null
    }

    /**
     * Removing the queued runnable here keeps the polling loop from running after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopUpdating()
    }

    /**
     * 업데이트 시작
     */
    private fun startUpdating() {
        // Stopping first removes any queued runnable, so two polling chains are not queued at
        // once.
        stopUpdating()
        updateProgress()
        // Cleared only after the first update, so that update sets values directly and later ones
        // animate.
        isInitialUpdate = false
    }

    /**
     * 업데이트 중지
     */
    private fun stopUpdating() {
        // Resetting here makes the next start's first update unanimated.
        isInitialUpdate = true
        animator.cancel()
        removeCallbacks(updateProgressRunnable)
    }

    /**
     * 프로그래스바 업데이트
     */
    private fun updateProgress() {
        // With no context or player nothing is drawn, but the post at the end still runs, so
        // polling goes on until a player appears.
        uiContext?.let { uiContext ->
            val player = uiContext.player ?: return@let
            // A negative duration on non-live media is treated as not ready; this return leaves
            // the whole function, so the retry is posted here.
            if (player.duration < 0 && player.media?.isLive != true) {
                postDelayed(updateProgressRunnable, UPDATE_PROGRESS_TIME_INTERVAL)
                return
            }

            this.uiContext?.dispatch { onUpdateSeekBar(player.currentPosition, player.duration) }

            // Max is set before progress because ProgressBar clamps progress to max; a 60000 ms
            // duration at 30000 ms position gives max 60000, progress 30000.
            max = player.duration.toInt()
            // The != false check counts a missing context or unset flag as enabled.
            if (!isInitialUpdate && (this@PlaybackProgressBar.uiContext?.isProgressAnimationEnabled != false)) {
                animator = AnimatorSet().apply {
                    playTogether(
                        ObjectAnimator.ofInt(this@PlaybackProgressBar, "progress", player.currentPosition.toInt()),
                        ObjectAnimator.ofInt(this@PlaybackProgressBar, "secondaryProgress", player.bufferedPosition.toInt())
                    )
                    // Each tween lasts one poll interval, so it ends as the next tick begins.
                    duration = UPDATE_PROGRESS_TIME_INTERVAL
                    start()
                }
            } else {
                secondaryProgress = player.bufferedPosition.toInt()
                progress = player.currentPosition.toInt()
            }
        }

        postDelayed(updateProgressRunnable, UPDATE_PROGRESS_TIME_INTERVAL)
    }

    companion object {
        /**
         * Poll period in milliseconds, also the animation length.
         */
        private const val UPDATE_PROGRESS_TIME_INTERVAL = 500L
    }
}
