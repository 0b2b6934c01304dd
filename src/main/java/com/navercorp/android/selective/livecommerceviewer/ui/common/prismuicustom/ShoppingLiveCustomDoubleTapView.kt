/*
 * Turns double taps on a player surface into batched seek jumps. A tap in the left half queues a
 * negative offset and a tap in the right half queues a positive one, each of seekOffsetSecond
 * seconds. handleDoubleTap checks the gates, shows the matching effect view and adds the offset to
 * doubleTapPendingQueue, starting a DoubleTapAsyncTask when no session is running. That task
 * drains the queue into one summed offset and posts a clamped seekTo to the main thread, then
 * holds further seeks until onSeekFinished. bind() subscribes to the UI context so that
 * seekability, ad notices, overlays and finished playback can enable, disable or clear the view.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.naver.prismplayer.async.Schedulers
import com.naver.prismplayer.player.EventListener
import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.ui.PrismPlayerUi
import com.naver.prismplayer.ui.PrismUiContext
import com.naver.prismplayer.ui.component.DoubleTapAction
import com.naver.prismplayer.ui.listener.VideoGestureDetector
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isInbound
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

class ShoppingLiveCustomDoubleTapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), EventListener, PrismPlayerUi, VideoGestureDetector.VideoGestureListener {

    companion object {
        /**
         * Default jump size in seconds; init applies it to both effect views.
         */
        const val SEEK_OFFSET_SECOND = 10
    }

    /**
     * Stores the offset and forwards it to both effect views so the shown amount matches the
     * queued jump; it needs the layout inflated, so init calls it after inflate.
     */
    private fun setSeekOffsetSecond(seekOffsetSeconds: Int) {
        seekOffsetSecond = seekOffsetSeconds
        (findViewById<View>(R.id.yb) as ShoppingLiveCustomDoubleTapEffectView).setSeekOffsetSecond(seekOffsetSecond)
        (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).setSeekOffsetSecond(seekOffsetSecond)
    }

    /**
     * Set by bind() and cleared by unbind(); while null, player is null and handleDoubleTap
     * returns early.
     */
    private var playerUi: PrismUiContext? = null

    private val player: PrismPlayer?
        get() = playerUi?.player

    /**
     * True from startDoubleTapSeek until resetDoubleTapState; it keeps the background task looping
     * and makes later taps only enqueue instead of starting another task.
     */
    private var isDoubleTapSeekExecuting: Boolean = false
    private var doubleTapSeekAsyncTask: DoubleTapAsyncTask? = null

    private val currentPosition: Long
        get() = when {
            // After a replay finishes, both current and end position report the same value from
            // contentDuration, so a forward tap is rejected and a rewind counts back from it.
            replay && player?.state == PrismPlayer.State.FINISHED -> player?.contentDuration ?: 0L
            else -> player?.currentPosition ?: 0L
        }

    /**
     * Upper bound for forward taps and for the clamp in the task; in a finished replay it equals
     * currentPosition, so currentPosition >= endPosition holds there.
     */
    private val endPosition: Long
        get() = when {
            replay && player?.state == PrismPlayer.State.FINISHED -> player?.contentDuration ?: 0L
            else -> player?.duration ?: 0L
        }

    /**
     * When enabled, a tap on the shown effect view continues the ongoing double-tap seek.
     */
    var continuousSingleTapEnabled = false


    /**
     * Each tap enqueues this value in milliseconds, e.g. 10 becomes 10000 forward or -10000 back.
     */
    private var seekOffsetSecond: Int = SEEK_OFFSET_SECOND
    /**
     * Offsets are added on the main thread and polled by the background task, so a concurrent
     * queue is used.
     */
    private val doubleTapPendingQueue = ConcurrentLinkedQueue<Long>()

    init {
        LayoutInflater.from(context).inflate(R.layout.o3, this)
        setSeekOffsetSecond(SEEK_OFFSET_SECOND)
    }

    /**
     * Cancels both effect animations, drops queued offsets and cancels the task; called when
     * playback finishes outside replay or the overlay appears mid-seek.
     */
    private fun clearDoubleTapEffects() {
        (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).cancel()
        (findViewById<View>(R.id.yb) as ShoppingLiveCustomDoubleTapEffectView).cancel()
        doubleTapPendingQueue.clear()

        doubleTapSeekAsyncTask?.cancel(true)
        doubleTapSeekAsyncTask = null
    }

    private var replay: Boolean = false
    fun setReplay(replay: Boolean) {
        this.replay = replay
    }
    fun isReplay(): Boolean = replay

    /**
     * Restores the state for a new double-tap session and notifies every registered component
     * through onCompleteDoubleTap().
     */
    private fun resetDoubleTapState() {
        // Removes the left or right highlight drawable set when the tap was accepted.
        background = null
        isDoubleTapSeekExecuting = false
        canDoubleTap = true
        seekProceed = true
        playerUi?.eventListeners?.forEach {
            it.onCompleteDoubleTap()
        }
    }

    /**
     * Cleared after each seek is posted and set again by onSeekFinished, so the task waits for one
     * seek before posting the next sum.
     */
    private var canDoubleTap: Boolean = true
    /**
     * Cleared when a summed target fell outside 0..endPosition; taps are then ignored until an
     * effect completes and resets it.
     */
    private var seekProceed: Boolean = true
    private fun handleDoubleTap(x: Float, y: Float) {
        val player = player

        // Ignores taps outside the view, with no player, while disabled, after a seek hit a bound,
        // during ads, the related list or popup mode, and on unseekable streams unless in replay.
        if (!isInbound(x.toInt(), y.toInt())
            || player == null
            || !isEnabled
            || !seekProceed
            || player.isPlayingAd
            || playerUi?.isShowRelatedList?.value == true
            || playerUi?.isPopupMode?.value == true
            || (!player.isSeekable && !replay)
        ) {
            return
        }

        val playerState = playerUi?.playerState?.value
        // The left half rewinds, e.g. with width 1080, x 300 goes left and x 600 goes right.
        if (x < width / 2.0f) {
            // Nothing to rewind when not playing and already at the start.
            if (playerState != PrismPlayer.State.PLAYING && currentPosition <= 0) {
                return
            }
            setBackgroundResource(R.drawable.Ea)

            (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).trigger()
            (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).setOnDoubleTapEffectCompleteListener {
                resetDoubleTapState()
            }

            // Lets a single tap on the visible effect view repeat the same tap, since onDoubleTap
            // ignores taps while such a session runs.
            if (continuousSingleTapEnabled) {
                (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).setOnClickListener {
                    handleDoubleTap(x, y)
                }
            }

            with(doubleTapPendingQueue) {
                // The task starts before the offset is added, but it loops while
                // isDoubleTapSeekExecuting is true, so it still picks the offset up.
                if (isEmpty() && !isDoubleTapSeekExecuting) {
                    startDoubleTapSeek()
                }
                add(TimeUnit.SECONDS.toMillis(-seekOffsetSecond.toLong()))
            }
        } else {
            if (playerState != PrismPlayer.State.PLAYING && currentPosition >= endPosition) {
                return
            }
            // No forward jump at the live edge.
            if (player.isAtLiveEdge) {
                return
            }

            setBackgroundResource(R.drawable.Fa)

            (findViewById<View>(R.id.yb) as ShoppingLiveCustomDoubleTapEffectView).trigger()
            (findViewById<View>(R.id.yb) as ShoppingLiveCustomDoubleTapEffectView).setOnDoubleTapEffectCompleteListener {
                resetDoubleTapState()
            }

            if (continuousSingleTapEnabled) {
                (findViewById<View>(R.id.yb) as ShoppingLiveCustomDoubleTapEffectView).setOnClickListener {
                    handleDoubleTap(x, y)
                }
            }

            with(doubleTapPendingQueue) {
                if (isEmpty() && !isDoubleTapSeekExecuting) {
                    startDoubleTapSeek()
                }
                add(TimeUnit.SECONDS.toMillis(seekOffsetSecond.toLong()))
            }
        }
        // Listeners learn the side and x position of each accepted tap.
        playerUi?.eventListeners?.forEach {
            it.onStartDoubleTap(
                if (x < width / 2.0f) DoubleTapAction.LEFT else DoubleTapAction.RIGHT,
                x
            )
        }
    }

    /**
     * Cancels any earlier task before starting a new one so one task drains the queue.
     */
    private fun startDoubleTapSeek() {
        isDoubleTapSeekExecuting = true
        doubleTapSeekAsyncTask?.cancel(true)
        doubleTapSeekAsyncTask = DoubleTapAsyncTask()
        doubleTapSeekAsyncTask?.execute(null)
    }

    override fun bind(uiContext: PrismUiContext) {
        playerUi = uiContext
        // Listeners are bound with subscribe; unbind() clears only playerUi.
        uiContext.isSeekable.subscribe { isSeekable: Boolean ->
            // Seekability only drives the enabled state while playback hasn't finished
            if (uiContext.playerState.value != PrismPlayer.State.FINISHED) {
                setViewEnabled(isSeekable)
            }
        }
        uiContext.playerState.subscribe { playerState: PrismPlayer.State ->
            if (playerState == PrismPlayer.State.FINISHED && !isReplay()) {
                // Outside replay, a finished stream drops pending seeks and effects.
                clearDoubleTapEffects()
            }
        }
        // During an ad break notice a seekable view is disabled; afterwards it is re-enabled in
        // replay, or when seekable and not finished, and otherwise left as it is.
        uiContext.isShowAdBreakNotice.subscribe { isShowAdBreakNotice: Boolean ->
            if (isShowAdBreakNotice) {
                if (uiContext.isSeekable.value) {
                    setViewEnabled(false)
                }
                return@subscribe
            }

            if (isReplay()) {
                setViewEnabled(true)
                return@subscribe
            }
            if (uiContext.isSeekable.value && uiContext.playerState.value != PrismPlayer.State.FINISHED) {
                setViewEnabled(true)
                return@subscribe
            }
        }

        uiContext.isOverlayVisible.subscribe { isOverlayVisible: Boolean ->
            if (isOverlayVisible && isDoubleTapSeekExecuting) {
                // An overlay appearing mid-seek cancels effects and pending offsets.
                clearDoubleTapEffects()
            }
        }
    }

    override fun unbind(uiContext: PrismUiContext) {
        playerUi = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the running task when the view leaves the window.
        doubleTapSeekAsyncTask?.cancel(true)
        doubleTapSeekAsyncTask = null
    }

    private fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        // While a continuous session runs, repeats come through the effect view's click listener
        // instead.
        if (isDoubleTapSeekExecuting && continuousSingleTapEnabled) {
            return false
        }
        if (playerUi?.isDoubleTapBlocked?.value == true) {
            return false
        }
        handleDoubleTap(event.x, event.y)
        return super.onDoubleTap(event)
    }

    override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
        // Reopens the task's gate for the next summed seek.
        canDoubleTap = true
    }

    @SuppressLint("StaticFieldLeak")
    private inner class DoubleTapAsyncTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // Keeps running while a session is active or offsets remain, waiting out buffering and
            // seeks not yet finished.
            while (isDoubleTapSeekExecuting || doubleTapPendingQueue.isNotEmpty()) {
                val player = player
                if (doubleTapPendingQueue.isNotEmpty() && canDoubleTap
                    && player?.state != PrismPlayer.State.BUFFERING
                ) {
                    var position = 0L

                    // Sums everything queued so far into one jump, e.g. three right taps and one
                    // left tap at 10 s give 20000 ms.
                    while (doubleTapPendingQueue.isNotEmpty()) {
                        position += doubleTapPendingQueue.poll() ?: 0L
                    }

                    player?.let {
                        // Reads the position and seeks on the main thread.
                        Schedulers.runOnMainThread {
                            (currentPosition + position).let {
                                // A target past either bound still seeks to that bound but stops
                                // further taps, e.g. at 5000 ms a -10000 ms sum gives -5000, which
                                // seeks to 0 and clears seekProceed.
                                if (it >= endPosition || it < 0) {
                                    seekProceed = false
                                }
                                player.seekTo(it.coerceAtLeast(0L).coerceAtMost(endPosition))
                            }
                            canDoubleTap = false
                        }
                    }
                }
            }
            return null
        }
    }

}
