package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.StreamType
import com.naver.prismplayer.ui.combineSubscribe
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.listener.UiEventListener
import com.naver.prismplayer.ui.utils.DensityHelper

/**
 * Seek bar bound to a [PrismUiContext].
 * While [PrismUiContext.liveSeekable] is set and the duration is longer than [PrismUiContext.timeshiftDuration],
 * the bar only covers the last part of the timeline and seek positions are shifted
 * back onto the full duration.
 */
class ShoppingLiveCustomSeekBar @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attributes, defStyleAttr), PrismPlayerUi, UiEventListener,
    EventListener {
    private var uiContext: PrismUiContext? = null

    private var isInitialProgressChanged = false

    private var isInitialUpdate = true

    private var contentProgressDrawable: Drawable? = null

    private var contentThumbDrawable: Drawable? = null

    private var smoothProgressBar = true

    // Determine whether the seek bar is being processed.
    var isSeeking = false

    // Determine whether the seek canceled.
    // Video can be unseekable when stopped or playback finished.
    var seekCanceled: Boolean = false
        set(value) {
            field = value
            if (value) {
                // Setting true ends any drag through the normal stop path, which skips the seek
                // but still dispatches onStopTrackingSeekBar().
                onSeekBarChangeListener.onStopTrackingTouch(this)
            }
        }

    /**
     * SeekBar 바의 동작을 업데이트한다. 비활성화되면 터치 동작을 막는다.
     */
    // Determine whether the seek bar allowed.
    var seekEnabled: Boolean = true
        set(value) {
            field = value
            // Disabling mid-drag finishes the drag so isSeeking does not stay set.
            if (!value && isSeeking) {
                onSeekBarChangeListener.onStopTrackingTouch(this)
            }
            // Returning true from the touch listener consumes touches, blocking user interaction
            // while disabled.
            setOnTouchListener { _, _ -> !value }
        }

    private val updateProgressRunnable = Runnable {
        // Update seek bar after UPDATE_PROGRESS_TIME_INTERVAL
        updateProgress()
    }

    private var animator = AnimatorSet()

    private val onSeekBarChangeListener = object : OnSeekBarChangeListener {
        /**
         * 사용자 액션으로 재생 위치를 변경했으면 [UiEventListener.onProgressChanged]를 호출한다.
         */
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            if (!fromUser || seekCanceled || !seekEnabled) {
                return
            }
            uiContext?.dispatch {
                // The last argument is false only for the first change after a drag starts.
                onProgressChanged(this@ShoppingLiveCustomSeekBar, progress, fromUser, isInitialProgressChanged)
            }
            isInitialProgressChanged = true
        }

        /**
         * 사용자가 Seek 동작을 수행했을 때 [UiEventListener.onStartTrackingSeekBar]를 호출한다.
         */
        override fun onStartTrackingTouch(seekBar: SeekBar) {
            if (!seekEnabled) {
                return
            }
            isSeeking = true
            isInitialProgressChanged = false
            startUpdateSeekBar()
            uiContext?.dispatch {
                onStartTrackingSeekBar()
            }
        }

        /**
         * Seek 동작이 끝났다고 [PrismUiContext]에게 알린다.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar) {
            // Without a bound context the drag state is left unchanged.
            val uiContext = uiContext ?: return
            isSeeking = false
            isInitialProgressChanged = true

            // Clamped to 0..max so the seek position cannot leave the bar's range even if progress
            // was set out of bounds.
            val progress = seekBar.progress.toLong().coerceAtLeast(0).coerceAtMost(max.toLong())
            if (!seekCanceled && seekEnabled) {
                val duration = uiContext.player?.duration ?: 0L
                if (uiContext.liveSeekable.value) {
                    if (duration > uiContext.timeshiftDuration) {
                        // With liveSeekable set and a long duration the bar spans only the last timeshiftDuration of the
                        // timeline, so progress is offset back: duration 10000, u() 3000, progress
                        // 1000 seeks to 8000.
                        val seekPendingPosition = (duration - uiContext.timeshiftDuration) + progress
                        uiContext.player?.seekTo(seekPendingPosition)
                    } else {
                        uiContext.player?.seekTo(progress)
                    }
                } else {
                    uiContext.player?.seekTo(progress)
                }
            }
            uiContext.dispatch {
                onStopTrackingSeekBar()
            }
        }
    }

    init {
        contentProgressDrawable = ContextCompat.getDrawable(
            context,
            StreamType.CONTENT.seekBarProgressDrawableId
        )
        contentThumbDrawable = ContextCompat.getDrawable(
            context,
            StreamType.CONTENT.seekBarThumbDrawableId
        )

        val paddingSides = DensityHelper.dpToPx(resources.displayMetrics, SEEK_BAR_PADDING_DP)
        setPadding(
            paddingSides,
            0,
            DensityHelper.dpToPx(resources.displayMetrics, SEEK_BAR_PADDING_DP),
            0
        )

        setOnSeekBarChangeListener(onSeekBarChangeListener)

        val typedAttributes =
            context.obtainStyledAttributes(attributes, R.styleable.SeekProgressBar)
        if (typedAttributes.hasValue(R.styleable.SeekProgressBar_contentProgressDrawable)) {
            contentProgressDrawable = typedAttributes.getDrawable(R.styleable.SeekProgressBar_contentProgressDrawable)
        }
        if (typedAttributes.hasValue(R.styleable.SeekProgressBar_contentThumbDrawable)) {
            contentThumbDrawable = typedAttributes.getDrawable(R.styleable.SeekProgressBar_contentThumbDrawable)
        }
        smoothProgressBar = typedAttributes.getBoolean(
            R.styleable.SeekProgressBar_smoothProgressBar,
            smoothProgressBar
        )
        typedAttributes.recycle()
    }

    private fun stopUpdateSeekBar() {
        this.isInitialUpdate = true
        animator.cancel()
        removeCallbacks(updateProgressRunnable)
    }

    private fun updateProgress() {
        val uiContext = uiContext ?: return
        val player = uiContext.player
        if (player != null) {
            // A negative duration is accepted only when isSeekable holds; otherwise the bar is left
            // untouched and polling continues.
            if (player.duration >= 0 || player.isSeekable) {
                uiContext.dispatch { onUpdateSeekBar(player.currentPosition, player.duration) }

                // While the user drags, polling must not overwrite the thumb position.
                if (!isSeeking) {
                    val seekBarMax: Int
                    val progress: Long

                    if (uiContext.liveSeekable.value && player.duration > uiContext.timeshiftDuration) {
                        // Max is capped at timeshiftDuration and progress is measured from duration minus it,
                        // mirroring the offset applied when the user stops seeking.
                        seekBarMax = minOf(player.duration.toInt(), uiContext.timeshiftDuration.toInt())
                        // Example: position 9000 in a 10000 duration with a 3000 window shows as
                        // progress 2000 of max 3000; positions before the window go negative.
                        progress = player.currentPosition - (player.duration - uiContext.timeshiftDuration)
                    } else {
                        seekBarMax = player.duration.toInt()
                        progress = player.currentPosition
                    }

                    setMax(seekBarMax)

                    // The first refresh after a restart jumps directly, so the bar never animates
                    // from a stale position; later refreshes animate over one polling interval.
                    if (!isInitialUpdate && uiContext.isProgressAnimationEnabled && smoothProgressBar) {
                        AnimatorSet().also {
                            it.playTogether(
                                ObjectAnimator.ofInt(this, "progress", progress.toInt()),
                                ObjectAnimator.ofInt(
                                    this,
                                    "secondaryProgress",
                                    player.bufferedPosition.toInt()
                                )
                            )
                            it.setDuration(UPDATE_PROGRESS_TIME_INTERVAL)
                            it.start()
                            // Kept so stopUpdateSeekBar can cancel the running animation.
                            animator = it
                        }
                    } else {
                        setSecondaryProgress(player.bufferedPosition.toInt())
                        setProgress(progress.toInt())
                    }
                }
            } else {
                // Polling keeps running until the player reports a usable duration.
                postDelayed(updateProgressRunnable, UPDATE_PROGRESS_TIME_INTERVAL)
                return
            }
        }
        // Reschedules itself every UPDATE_PROGRESS_TIME_INTERVAL ms; only stopUpdateSeekBar ends
        // the loop. With no bound context nothing is rescheduled.
        postDelayed(updateProgressRunnable, UPDATE_PROGRESS_TIME_INTERVAL)
    }

    private fun updateSeekCanceled(value: Boolean) {
        seekCanceled = value
    }

    private fun updateSeekability() {
        val uiContext = uiContext ?: return
        if (uiContext.contentType.value == StreamType.AD) {
            return
        }
        if (uiContext.isSeekable.value) {
            val player = uiContext.player
            if (player != null && player.isSeekable && !uiContext.isShowAdBreakNotice.value) {
                seekEnabled = true
            }
        }
    }

    /**
     * Restarts the periodic update of the seek bar to the current playback position.
     */
    fun startUpdateSeekBar() {
        // Clears pending callbacks first so only one polling loop runs at a time.
        stopUpdateSeekBar()
        updateProgress()
        // Set after the first updateProgress so that call applies values without animation.
        isInitialUpdate = false
        updateSeekCanceled(false)
    }

    override fun bind(uiContext: PrismUiContext) {
        this.uiContext = uiContext

        uiContext.playerState.subscribe(false) {
            when (it) {
                // Playback end stops polling and pins the bar to its end; seeking is cancelled.
                PrismPlayer.State.FINISHED -> {
                    updateSeekCanceled(true)
                    stopUpdateSeekBar()
                    progress = max
                }
                PrismPlayer.State.STOPPED, PrismPlayer.State.ERROR -> {
                    updateSeekCanceled(true)
                }
                else -> {
                }
            }
        }

        uiContext.isSeekable.combineSubscribe(uiContext.contentType) { (isSeekEnabled, streamType) ->
            if (uiContext.playerState.value == PrismPlayer.State.FINISHED) return@combineSubscribe

            thumb = contentThumbDrawable
            progressDrawable = contentProgressDrawable
            seekEnabled = isSeekEnabled

            if (streamType == StreamType.AD) {
                seekEnabled = false
                // Ads show the bar but never allow seeking.
                visibility = View.VISIBLE
            } else if (!isSeekEnabled && !uiContext.isLive.value && streamType != StreamType.AD) {
                // Hidden only when seeking is disabled and the media is not a live stream; shown again once it is seekable.
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
            }
        }

        uiContext.isShowAdBreakNotice.subscribe(false) {
            if (uiContext.isSeekable.value) {
                if (uiContext.player?.state != PrismPlayer.State.FINISHED && uiContext.contentType.value != StreamType.AD) {
                    // While isSeekable allows seeking, a shown ad-break notice disables it, except after
                    // finishing or during ads.
                    seekEnabled = !it
                }
            }
        }

        uiContext.isOverlayVisible.subscribe(false) { isOverlayVisible ->
            if (isOverlayVisible) {
                // When the overlay appears, seekability and the cancelled flag are restored before
                // polling restarts.
                updateSeekability()
                updateSeekCanceled(false)
                startUpdateSeekBar()
            } else {
                stopUpdateSeekBar()
            }
        }

        uiContext.contentType.subscribe(false) {
            if (this.isSeeking) {
                // A stream type change mid-drag ends the drag so the seek is applied or cancelled.
                onSeekBarChangeListener.onStopTrackingTouch(this)
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        // Cancelling after resetting progress ensures no later user change seeks the unbound
        // player.
        progress = 0
        updateSeekCanceled(true)
        this.uiContext = null
    }

    override fun onCompleteDoubleTap() {
        if (uiContext?.player?.isSeekable == true) {
            seekEnabled = true
        }

        // Polling resumes only through overlay or seek events; without a visible overlay it is
        // stopped here.
        if (uiContext?.isOverlayVisible?.value != true) {
            stopUpdateSeekBar()
        }
    }

    override fun onStartDoubleTap(
        doubleTapAction: DoubleTapAction,
        horizontalOffset: Float
    ) {
        // Seek bar input is blocked during a double-tap seek to avoid two competing seeks.
        seekEnabled = false
        stopUpdateSeekBar()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the posted runnable so it does not run after the view leaves the window.
        stopUpdateSeekBar()
    }

    override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
        // Hidden bars do not restart polling after a seek.
        if (visibility == View.VISIBLE) {
            startUpdateSeekBar()
        }
    }

    companion object {
        private const val UPDATE_PROGRESS_TIME_INTERVAL = 500L
        private const val SEEK_BAR_PADDING_DP = 12f
    }
}
