/*
 * A seek bar for the player UI that shows playback and buffered position and turns user drags into
 * player seeks. Once bound to a UiContext, refreshProgress reposts itself every 500 ms to read
 * position, duration and buffer from the player. For seekable live streams it maps these into a
 * window of timeshiftDuration. pauseProgress and resumeProgress stop and restart that loop.
 * Subscriptions on player state, seekability, content type, overlay visibility and ad-break notice
 * swap drawables, toggle seeking and end drags. The seekCanceled and seekEnabled setters can call
 * the listener's onStopTrackingTouch directly, so every drag ends through one place, which decides
 * whether to seek.
 */
package com.naver.prismplayer.ui.component

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.ContentType
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.combineSubscribe
import com.naver.prismplayer.ui.listeners.ControlEventListener
import com.naver.prismplayer.ui.utils.DensityHelper
import com.naver.prismplayer.util.Subscription

open class SeekProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatSeekBar(context, attrs, defStyleAttr), UiComponent, ControlEventListener,
    PlayerEventListener {

    /**
     * Thumb restored whenever seekEnabled becomes true; replaced by the disabled thumb on FINISHED
     * unless finishSeekable, and by a content-type thumb when seekability or content type changes.
     */
    private var currentThumbDrawable: Drawable? = null

    private val updateProgressRunnable: Runnable = Runnable { refreshProgress() }

    /**
     * Defaults come from ContentType.CONTENT and can be overridden by XML attributes in init; used
     * whenever the content type is CONTENT.
     */
    private var contentProgressDrawable: Drawable? = null
    private var contentThumbDrawable: Drawable? = null

    /**
     * When true, progress changes after the first refresh are animated over 500 ms while playing
     * instead of being set at once.
     */
    private var smoothProgressBar = true

    private var uiContext: UiContext? = null

    private val subscriptions = mutableListOf<Subscription>()

    /**
     * Passed to listeners with each progress change; reset when a drag starts and set after its
     * first change.
     */
    private var isInitialProgressChanged = false
    /**
     * True after pauseProgress, so the first refresh after a pause jumps to the position instead
     * of animating; resumeProgress clears it after that refresh.
     */
    private var isInitialUpdate = false

    /**
     * Assigned in init so pauseProgress can cancel it before any refresh has run.
     */
    private lateinit var animator: AnimatorSet

    /**
     * Read from XML; when false, reaching FINISHED disables seeking for good.
     */
    private var finishSeekable = false

    private val onSeekBarChangeListener: OnSeekBarChangeListener =
        object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val uiContext = this@SeekProgressBar.uiContext ?: return
                // Progress set by refreshProgress also lands here with fromUser false and is
                // ignored.
                if (!fromUser || seekCanceled || !seekEnabled) return

                // With no player the duration is 0, so no live offset is added.
                val duration: Long = uiContext.player?.duration ?: 0

                // In live timeshift mode the bar only covers the last timeshiftDuration of the stream
                val seek = if (uiContext.liveSeekable.value && duration > uiContext.timeshiftDuration) {
                    // Example: duration 3,600,000 and timeshift 1,800,000 turn bar progress
                    // 600,000 into position 2,400,000.
                    progress + (duration - uiContext.timeshiftDuration)
                } else {
                    progress
                }

                uiContext.dispatch {
                    onProgressChanged(this@SeekProgressBar, seek.toInt(), fromUser, isInitialProgressChanged)
                }
                isInitialProgressChanged = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (!seekEnabled) {
                    return
                }
                // isSeeking is set before resumeProgress, so the refresh keeps the loop and
                // listeners going but leaves the bar where the user drags it.
                isSeeking = true
                isInitialProgressChanged = false
                resumeProgress()

                uiContext?.dispatch { onStartTrackingSeekBar() }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val uiContext = uiContext ?: return

                isSeeking = false
                isInitialProgressChanged = true

                // Clamped to the range 0 to max before any offset is added.
                var seekTime = seekBar.progress.toLong().coerceAtLeast(0).coerceAtMost(max.toLong())

                // This method also runs when seekCanceled becomes true or seeking is disabled
                // mid-drag; those flags are already set then, so the drag ends without a seek.
                if (!seekCanceled && seekEnabled) {
                    val duration: Long = uiContext.player?.duration ?: 0L
                    if (uiContext.liveSeekable.value && duration > uiContext.timeshiftDuration) {
                        seekTime += duration - uiContext.timeshiftDuration
                    }
                    uiContext.player?.seekTo(seekTime)
                }

                // Sent even when no drag was in progress, for example when seekCanceled is set
                // from unbind or a state change.
                uiContext.dispatch { onStopTrackingSeekBar() }
            }
        }

    var seekCanceled: Boolean = false
        set(value) {
            // The field is set before calling the listener, which reads it to skip the seek.
            field = value
            if (value) {
                onSeekBarChangeListener.onStopTrackingTouch(this)
            }
        }

    var seekEnabled: Boolean = true
        set(value) {
            // Set first so that a drag ended here issues no seek.
            field = value
            if (!value && isSeeking) {
                onSeekBarChangeListener.onStopTrackingTouch(this)
            }
            if (value) {
                setThumb(currentThumbDrawable)
            } else {
                setThumb(ContextCompat.getDrawable(context, R.drawable.seek_bar_disabled_thumb))
            }

            // Touches are consumed while seeking is disabled
            setOnTouchListener { _, _ -> !value }
        }

    var isSeeking = false

    init {
        this.currentThumbDrawable = ContextCompat.getDrawable(
            context,
            ContentType.CONTENT.seekBarThumbDrawableId
        )
        this.contentProgressDrawable = ContextCompat.getDrawable(
            context,
            ContentType.CONTENT.seekBarProgressDrawableId
        )
        this.contentThumbDrawable = ContextCompat.getDrawable(
            context,
            ContentType.CONTENT.seekBarThumbDrawableId
        )

        // Horizontal padding of 12 dp, converted to pixels for the current display.
        val padding = DensityHelper.dpToPx(resources.displayMetrics, SEEK_BAR_PADDING_DP)
        setPadding(padding, 0, padding, 0)

        setOnSeekBarChangeListener(onSeekBarChangeListener)

        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SeekProgressBar)
        if (typedArray.hasValue(R.styleable.SeekProgressBar_contentProgressDrawable)) {
            this@SeekProgressBar.contentProgressDrawable =
                typedArray.getDrawable(R.styleable.SeekProgressBar_contentProgressDrawable)
        }
        if (typedArray.hasValue(R.styleable.SeekProgressBar_contentThumbDrawable)) {
            this@SeekProgressBar.contentThumbDrawable = typedArray.getDrawable(R.styleable.SeekProgressBar_contentThumbDrawable)
        }
        finishSeekable = typedArray.getBoolean(R.styleable.SeekProgressBar_finishSeekable, false)
        smoothProgressBar =
            typedArray.getBoolean(R.styleable.SeekProgressBar_smoothProgressBar, smoothProgressBar)
        typedArray.recycle()

        animator = AnimatorSet()
        // Makes the first refresh after construction set progress directly.
        isInitialUpdate = true
    }

    /**
     * Clears any pending tick and running animation before refreshing, so only one polling loop
     * exists.
     */
    private fun resumeProgress() {
        pauseProgress()
        refreshProgress()
        isInitialUpdate = false
    }

    private fun pauseProgress() {
        isInitialUpdate = true
        animator.cancel()
        removeCallbacks(updateProgressRunnable)
    }

    private fun refreshProgress() {
        // Without a context the loop stops, because nothing is reposted.
        val uiContext = uiContext ?: return
        val player = uiContext.player

        if (player != null) {
            // A negative duration before preparation leaves the bar unchanged and only retries
            // later.
            if (player.duration < 0 && !player.state.isPrepared) {
                postDelayed(updateProgressRunnable, UPDATE_PROGRESS_TIME_INTERVAL)
                return
            }

            // Listeners get the raw position and duration on every tick, even during a drag.
            uiContext.dispatch { onUpdateSeekBar(player.currentPosition, player.duration) }

            if (!isSeeking) {
                var progress = 0L
                if (uiContext.liveSeekable.value && player.duration > uiContext.timeshiftDuration) {
                    // Example: duration 3,600,000, timeshift 1,800,000 and position 3,500,000 give
                    // max 1,800,000 and progress 1,700,000.
                    max = player.duration.toInt().coerceAtMost(uiContext.timeshiftDuration.toInt())
                    progress = player.currentPosition - (player.duration - uiContext.timeshiftDuration)
                } else {
                    max = player.duration.toInt()
                    progress = player.currentPosition
                }

                if (!isInitialUpdate && uiContext.isPlaying && smoothProgressBar) {
                    val valueAnimator = AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofInt(
                                this@SeekProgressBar,
                                "progress",
                                progress.toInt()
                            ),
                            ObjectAnimator.ofInt(
                                this@SeekProgressBar,
                                "secondaryProgress",
                                player.bufferedPosition.toInt()
                            )
                        )
                        duration = 500
                        start()
                    }
                    // Kept so pauseProgress can cancel the latest animation.
                    animator = valueAnimator
                } else {
                    secondaryProgress = player.bufferedPosition.toInt()
                    this.progress = progress.toInt()
                }
            }
        }

        // Reposted even when the player is null, so the bar picks up a player that appears later.
        postDelayed(updateProgressRunnable, UPDATE_PROGRESS_TIME_INTERVAL)
    }

    override fun bind(uiContext: UiContext) {
        this.uiContext = uiContext

        subscriptions += uiContext.playerState.subscribe {
            when (it) {
                PrismPlayer.State.FINISHED -> {
                    // Ends any drag without seeking, then freezes the bar at the end.
                    seekCanceled = true

                    pauseProgress()

                    progress = max

                    // An out-stream ad gets its own progress drawable; any other content keeps the
                    // content drawable.
                    setProgressDrawable(if (uiContext.contentType.value == ContentType.OUT_STREAM_AD) {
                        ContextCompat.getDrawable(context, uiContext.contentType.value.seekBarProgressDrawableId)
                    } else {
                        contentProgressDrawable
                    })

                    if (!finishSeekable) {
                        seekEnabled = false
                        currentThumbDrawable =
                            ContextCompat.getDrawable(context, R.drawable.seek_bar_disabled_thumb)
                        setThumb(currentThumbDrawable)
                    }
                }
                PrismPlayer.State.STOPPED, PrismPlayer.State.ERROR -> {
                    seekCanceled = true
                }
                else -> {
                }
            }
        }

        uiContext.isSeekable.combineSubscribe(uiContext.contentType) { (isSeekAvailable: Boolean, contentType: ContentType) ->
            if (uiContext.playerState.value == PrismPlayer.State.FINISHED) {
                return@combineSubscribe
            }

            // For non-CONTENT types the thumb depends on seekEnabled before the update below; the
            // seekEnabled setter then shows it only if seeking ends up enabled.
            currentThumbDrawable = if (contentType == ContentType.CONTENT) {
                contentThumbDrawable
            } else {
                ContextCompat.getDrawable(
                    context,
                    if (seekEnabled) {
                        contentType.seekBarThumbDrawableId
                    } else {
                        R.drawable.seek_bar_disabled_thumb
                    }
                )
            }
            setProgressDrawable(if (contentType == ContentType.CONTENT) {
                contentProgressDrawable
            } else {
                ContextCompat.getDrawable(
                    context,
                    contentType.seekBarProgressDrawableId
                )
            })

            seekEnabled = isSeekAvailable
            // Ads are never seekable but always keep the bar visible.
            if (contentType == ContentType.AD) {
                seekEnabled = false
                visibility = View.VISIBLE
                return@combineSubscribe
            }

            // Hidden when not seekable and the overlay is not shown; nothing here makes it visible
            // again.
            if (!isSeekAvailable && !uiContext.isOverlayVisible.value && contentType != ContentType.AD) {
                visibility = View.INVISIBLE
            }
        }

        subscriptions += uiContext.isShowAdBreakNotice.subscribe {
            // The notice toggles seeking only for seekable content that is neither finished nor an
            // ad.
            if (!uiContext.isSeekable.value) {
                return@subscribe
            }
            if (uiContext.player?.state == PrismPlayer.State.FINISHED || uiContext.contentType.value == ContentType.AD) {
                return@subscribe
            }
            seekEnabled = !it
        }


        subscriptions += uiContext.isOverlayVisible.subscribe {
            // Showing the overlay rechecks seekability, clears a cancel and restarts polling;
            // hiding it stops polling.
            if (it) {
                updateSeekEnabled()
                seekCanceled = false
                resumeProgress()
            } else {
                pauseProgress()
            }
        }

        subscriptions += uiContext.contentType.subscribe {
            // A content-type change ends an ongoing drag, which still seeks if seeking is allowed
            // at that moment.
            if (isSeeking) {
                onSeekBarChangeListener.onStopTrackingTouch(this)
            }
        }
    }

    override fun unbind(uiContext: UiContext) {
        // Set before the context is dropped so an ongoing drag can still dispatch its stop event.
        seekCanceled = true
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
        this.uiContext = null
    }

    override fun onLoaded() {
        // Seeking is enabled once the player is prepared; polling continues only while the overlay
        // is visible.
        if (uiContext?.player?.state?.isPrepared == true) {
            seekEnabled = true
        }

        if (uiContext?.isOverlayVisible?.value == true) {
            return
        }
        pauseProgress()
    }

    /**
     * Only ever enables seeking, and only for prepared, seekable non-ad content with no ad-break
     * notice showing.
     */
    private fun updateSeekEnabled() {
        val uiContext = uiContext ?: return
        if (uiContext.contentType.value == ContentType.AD) return
        if (!uiContext.isSeekable.value) return
        if (uiContext.player?.state?.isPrepared != true) return
        if (uiContext.isShowAdBreakNotice.value) return

        seekEnabled = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops polling and animation so no ticks run while detached.
        pauseProgress()
    }

    override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
        // Polling restarts after a seek only when the bar is visible.
        if (visibility == View.VISIBLE) {
            resumeProgress()
        }
    }

    override fun onStartDoubleTap(doubleTapAction: DoubleTapAction, horizontalOffset: Float) {
        // A double tap disables seeking and stops polling; showing the overlay or onLoaded can
        // enable seeking again.
        seekEnabled = false
        pauseProgress()
    }

    companion object {
        /**
         * Used both for the regular refresh and for retries while the duration is unknown.
         */
        private const val UPDATE_PROGRESS_TIME_INTERVAL = 500L

        private const val SEEK_BAR_PADDING_DP = 12f
    }
}
