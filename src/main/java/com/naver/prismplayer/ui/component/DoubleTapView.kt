/*
 * Turns double taps on the left or right half of the video into backward or forward seeks, each
 * shown by an effect view on that side. Each accepted tap queues a signed millisecond offset, and
 * a background AsyncTask drains the queue, sums the offsets and posts a single seekTo to the main
 * thread. It then waits until onSeekFinished sets isSeekProceed again before applying more. bind
 * subscribes to UiContext streams that enable or disable the view and stop seeking, and unbind
 * cancels them. When the effect completes, resetState clears the session flags so the next double
 * tap starts a new task.
 */
package com.naver.prismplayer.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import com.naver.prismplayer.async.Schedulers
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.PlayerEventListener
import com.naver.prismplayer.ui.R
import com.naver.prismplayer.ui.UiComponent
import com.naver.prismplayer.ui.UiContext
import com.naver.prismplayer.ui.geometry.isInbound
import com.naver.prismplayer.ui.listener.VideoGestureDetector
import com.naver.prismplayer.util.Subscription
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * Gestures arrive through VideoGestureDetector's onDoubleTap, and seek completion arrives through
 * PlayerEventListener's onSeekFinished.
 */
class DoubleTapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), PlayerEventListener, UiComponent, VideoGestureDetector.VideoGestureListener {

    private var uiContext: UiContext? = null

    private val subscriptions = mutableListOf<Subscription>()

    /**
     * Set by startSeekTask and cleared only by resetState; while it is true, the background loop
     * keeps running even when the queue is empty.
     */
    private var isDoubleTapSeekExecuting: Boolean = false
    /**
     * Cleared when a computed target falls outside 0..duration, so further taps are ignored until
     * resetState.
     */
    private var canDoubleTap: Boolean = true

    // Cleared when a seek is issued, set again once the player reports the seek finished.
    private var isSeekProceed: Boolean = true
    /**
     * Holds signed offsets in milliseconds, for example -10000 for a left tap with the default
     * offset; the main thread adds to it and the background task drains it.
     */
    private val doubleTapPendingQueue: ConcurrentLinkedQueue<Long> = ConcurrentLinkedQueue()
    private var doubleTapSeekAsyncTask: DoubleTapAsyncTask? = null

    private val player: PrismPlayer?
        get() = uiContext?.player

    /**
     * The setter also updates both effect views, so they must exist before the first assignment;
     * init inflates the layout first for this reason.
     */
    var seekOffsetSecond: Int = SEEK_OFFSET_SECOND
        set(value) {
            field = value
            rightEffectView.seekOffsetSecond = value
            leftEffectView.seekOffsetSecond = value
        }

    /**
     * When true, clicking an effect view repeats the seek at the same coordinates, letting taps
     * chain during a session.
     */
    var continuousSingleTapEnabled = true

    var leftBackgroundImageScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
        set(value) {
            if (field != value) {
                field = value
                leftEffectView.backgroundView.scaleType = value
            }
        }

    var rightBackgroundImageScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
        set(value) {
            if (field != value) {
                field = value
                rightEffectView.backgroundView.scaleType = value
            }
        }

    private val rightEffectView by lazy { findViewById<DoubleTapEffectView>(R.id.right_effect_view) }

    private val leftEffectView by lazy { findViewById<DoubleTapEffectView>(R.id.left_effect_view) }

    init {
        // Must run before the attributes are read, because the seekOffsetSecond setter and
        // setBackgroundDrawable reach the lazily found effect views.
        LayoutInflater.from(context).inflate(R.layout.control_double_tap_view, this)

        context.obtainStyledAttributes(attrs, R.styleable.DoubleTapView).apply {
            seekOffsetSecond = getInt(R.styleable.DoubleTapView_seekOffsetSecond, SEEK_OFFSET_SECOND)
            continuousSingleTapEnabled = getBoolean(R.styleable.DoubleTapView_continuousSingleTap, true)
            rightEffectView.setBackgroundDrawable(
                getResourceId(
                    R.styleable.DoubleTapView_rightBackgroundDrawable, R.drawable.double_tap_right_background
                )
            )
            leftEffectView.setBackgroundDrawable(
                getResourceId(
                    R.styleable.DoubleTapView_leftBackgroundDrawable, R.drawable.double_tap_left_background
                )
            )

        }.recycle()
    }



    private fun handleDoubleTap(x: Float, y: Float) {
        val player = player
        // The tap needs a bound player, an enabled view, no block on seeking and an open session
        // gate; otherwise it does nothing.
        if (isInbound(x.toInt(), y.toInt()) && player != null && isEnabled && canDoubleTap && uiContext?.isSeekingBlocked?.value != true) {
            if (player.isSeekable) {
                if (uiContext?.isDoubleTapBlocked?.value == true) {
                    return
                }

                if (uiContext?.isGestureBlocked?.value == true) {
                    return
                }

                // The left half seeks backward; for example, with a width of 1080, x = 300 is
                // below 540 and counts as left.
                if (x < (width) / 2f) {
                    // A backward seek is skipped at position 0 when the player is not playing.
                    if (uiContext?.playerState?.value != PrismPlayer.State.PLAYING && player.currentPosition == 0L) {
                        return
                    }

                    leftEffectView.startEffect()
                    // Effect completion is what ends the session, through resetState.
                    leftEffectView.setOnDoubleTapEffectCompleteListener { resetState() }
                    if (continuousSingleTapEnabled) {
                        leftEffectView.setOnClickListener {
                            handleDoubleTap(x, y)
                        }
                    }

                    // The task starts only if none is running and nothing is pending, and it
                    // starts before the offset is queued. This works because the loop does not
                    // exit while isDoubleTapSeekExecuting is true.
                    if (doubleTapPendingQueue.isEmpty() && !isDoubleTapSeekExecuting) {
                        startSeekTask()
                    }
                    doubleTapPendingQueue.add(TimeUnit.SECONDS.toMillis(-seekOffsetSecond.toLong()))

                    uiContext?.dispatch {
                        onDoubleTapSeek(DoubleTapAction.LEFT, x, seekOffsetSecond)
                    }
                } else {
                    // A forward seek is skipped at or past the duration when the player is not
                    // playing.
                    if (uiContext?.playerState?.value != PrismPlayer.State.PLAYING && player.currentPosition >= player.duration) {
                        return
                    }

                    rightEffectView.startEffect()
                    rightEffectView.setOnDoubleTapEffectCompleteListener { resetState() }
                    if (continuousSingleTapEnabled) {
                        rightEffectView.setOnClickListener {
                            handleDoubleTap(x, y)
                        }
                    }

                    if (doubleTapPendingQueue.isEmpty() && !isDoubleTapSeekExecuting) {
                        startSeekTask()
                    }
                    doubleTapPendingQueue.add(TimeUnit.SECONDS.toMillis(seekOffsetSecond.toLong()))

                    uiContext?.dispatch {
                        onDoubleTapSeek(DoubleTapAction.RIGHT, x, seekOffsetSecond)
                    }
                }
            }
        }
    }

    /**
     * Setting isSeekProceed back to true keeps the next session from waiting for an
     * onSeekFinished. Clearing isDoubleTapSeekExecuting lets the background loop exit once the
     * queue is empty.
     */
    private fun resetState() {
        isDoubleTapSeekExecuting = false
        isSeekProceed = true
        canDoubleTap = true
        uiContext?.dispatch { onCompleteDoubleTap() }
    }

    private fun startSeekTask() {
        isDoubleTapSeekExecuting = true
        // Any earlier task is cancelled before a new one is created, so two loops never drain the
        // same queue.
        doubleTapSeekAsyncTask?.apply { cancel(true) }
        doubleTapSeekAsyncTask = DoubleTapAsyncTask().apply {
            execute(null)
        }
    }

    /**
     * Drops pending offsets and cancels the task; the session flags are left for resetState.
     */
    private fun stopSeekEffects() {
        leftEffectView.stopEffect()
        rightEffectView.stopEffect()
        doubleTapPendingQueue.clear()
        doubleTapSeekAsyncTask?.run { cancel(true) }
        doubleTapSeekAsyncTask = null
    }

    override fun bind(uiContext: UiContext) {

        this.uiContext = uiContext

        // Seekability drives the enabled state, except after FINISHED, where the current state is
        // kept.
        subscriptions += uiContext.isSeekable.subscribe { isSeekable ->
            if (uiContext.playerState.value != PrismPlayer.State.FINISHED) {
                isEnabled = isSeekable
            }
        }

        subscriptions += uiContext.playerState.subscribe { state ->
            when (state) {
                // Finished playback discards queued offsets and stops the task.
                PrismPlayer.State.FINISHED -> stopSeekEffects()
                else -> {
                }
            }

        }

        // The view is disabled while an ad-break notice shows; it is re-enabled only if seeking is
        // allowed and playback has not finished.
        subscriptions += uiContext.isShowAdBreakNotice.subscribe { isShowAdBreakNotice ->
            if (isShowAdBreakNotice) {
                if (uiContext.isSeekable.value == true) {
                    isEnabled = false
                }
            } else {
                if (uiContext.isSeekable.value == true && uiContext.playerState.value != PrismPlayer.State.FINISHED) {
                    isEnabled = true
                }
            }
        }

        subscriptions += uiContext.isOverlayVisible.subscribe { isOverlayVisible ->
            if (isOverlayVisible) {
                // A visible overlay aborts a running seek session.
                if (isDoubleTapSeekExecuting) {
                    stopSeekEffects()
                }
            }
        }

    }

    override fun unbind(uiContext: UiContext) {
        subscriptions.forEach { it.cancel() }
        subscriptions.clear()
        // With uiContext null, player is null, so handleDoubleTap does nothing until the next
        // bind.
        this.uiContext = null
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // cancel(true) sets isCancelled, which the loop checks on each pass.
        doubleTapSeekAsyncTask?.run { cancel(true) }
        doubleTapSeekAsyncTask = null
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        // During a session with continuous taps, repeated taps are handled by the effect views'
        // click listeners, so the gesture is not consumed here.
        if (isDoubleTapSeekExecuting && continuousSingleTapEnabled) {
            return false
        }
        handleDoubleTap(event.x, event.y)
        return super.onDoubleTap(event)
    }


    override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
        // Reopens the gate so the background loop may apply the next batch of offsets.
        isSeekProceed = true
    }

    /**
     * The inner class reads and writes the outer view's fields and queue directly.
     */
    @SuppressLint("StaticFieldLeak")
    private inner class DoubleTapAsyncTask : AsyncTask<Void, Void, Void>() {

        // Sums the queued seek offsets and applies them once the previous seek has finished.
        override fun doInBackground(vararg params: Void?): Void? {
            // Spins without sleeping until it is cancelled or the session has ended with nothing
            // queued.
            while (true) {
                if (isCancelled) {
                    break
                }
                if (!isDoubleTapSeekExecuting && doubleTapPendingQueue.isEmpty()) {
                    break
                }
                if (doubleTapPendingQueue.isNotEmpty() && isSeekProceed) {
                    val playerState = player?.state
                    // While the player is buffering, queued offsets stay in place and are retried
                    // on the next pass.
                    if (playerState == PrismPlayer.State.BUFFERING) {
                        continue
                    }
                    var pendingValue: Long = 0
                    // Collapses every pending tap into one seek; for example, three right taps
                    // give 30000.
                    while (doubleTapPendingQueue.isNotEmpty()) {
                        pendingValue += doubleTapPendingQueue.poll() ?: 0L
                    }

                    val finalValue = pendingValue

                    player?.let { player ->
                        Schedulers.runOnMainThread {
                            // The position is read on the main thread when the post runs. For
                            // example, 5000 + (-10000) = -5000, which is below 0, so canDoubleTap
                            // is cleared and the seek goes to 0.
                            val newPosition = player.currentPosition + finalValue
                            if (newPosition >= player.duration || newPosition < 0) {
                                canDoubleTap = false
                            }
                            val coercedPosition = newPosition.coerceAtLeast(0)
                                .coerceAtMost(player.duration)

                            player.seekTo(coercedPosition)
                            // Until onSeekFinished sets this again, the loop will not drain
                            // further offsets.
                            isSeekProceed = false
                        }
                    }

                }
            }

            return null
        }
    }

    companion object {
        /**
         * The default seek step in seconds, used when the layout gives no seekOffsetSecond.
         */
        private const val SEEK_OFFSET_SECOND = 10
    }
}
