package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.naver.prismplayer.playback.d2
import com.naver.prismplayer.playback.q0
import com.naver.prismplayer.ui.listeners.g
import com.naver.prismplayer.ui.h
import com.naver.prismplayer.ui.l_2
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isInbound
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

class ShoppingLiveCustomDoubleTapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), q0, h, g.c {

    companion object {
        const val SEEK_OFFSET_SECOND = 10
    }

    private fun setSeekOffsetSecond(seekOffsetSeconds: Int) {
        seekOffsetSecond = seekOffsetSeconds
        (findViewById<View>(R.id.yb) as ShoppingLiveCustomDoubleTapEffectView).setSeekOffsetSecond(seekOffsetSecond)
        (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).setSeekOffsetSecond(seekOffsetSecond)
    }

    private var playerUi: l_2? = null

    private val player: d2?
        get() = playerUi?.x()

    private var isDoubleTapSeekExecuting: Boolean = false
    private var doubleTapSeekAsyncTask: DoubleTapAsyncTask? = null

    private val currentPosition: Long
        get() = when {
            // After a replay finishes, both current and end position report the same value from
            // q(), so a forward tap is rejected and a rewind counts back from it.
            replay && player?.state == d2.d.FINISHED -> player?.q() ?: 0L
            else -> player?.B() ?: 0L
        }

    private val endPosition: Long
        get() = when {
            replay && player?.state == d2.d.FINISHED -> player?.q() ?: 0L
            else -> player?.duration ?: 0L
        }

    /**
     * When enabled, a tap on the shown effect view continues the ongoing double-tap seek.
     */
    var continuousSingleTapEnabled = false


    private var seekOffsetSecond: Int = SEEK_OFFSET_SECOND
    private val doubleTapPendingQueue = ConcurrentLinkedQueue<Long>()

    init {
        LayoutInflater.from(context).inflate(R.layout.o3, this)
        setSeekOffsetSecond(SEEK_OFFSET_SECOND)
    }

    /**
     * Also drops queued offsets and stops the worker so no pending seek runs after the effect is
     * cancelled.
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
     * through L().
     */
    private fun resetDoubleTapState() {
        background = null
        isDoubleTapSeekExecuting = false
        canDoubleTap = true
        seekProceed = true
        playerUi?.o()?.forEach {
            it.L()
        }
    }

    private var canDoubleTap: Boolean = true
    private var seekProceed: Boolean = true
    private fun handleDoubleTap(x: Float, y: Float) {
        val player = player

        // Taps outside the view, while disabled, after reaching an end, or when the player is not
        // seekable outside replay are ignored.
        if (!isInbound(x.toInt(), y.toInt())
            || player == null
            || !isEnabled
            || !seekProceed
            || player.h()
            || playerUi?.j0()?.e() == true
            || playerUi?.h0()?.e() == true
            || (!player.a0() && !replay)
        ) {
            return
        }

        val playerState = playerUi?.y()?.e()
        if (x < width / 2.0f) {
            // A rewind is pointless at position 0 unless the player is still playing.
            if (playerState != d2.d.PLAYING && currentPosition <= 0) {
                return
            }
            setBackgroundResource(R.drawable.Ea)

            (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).trigger()
            (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).setOnDoubleTapEffectCompleteListener {
                // Ends the session when the effect animation completes, which lets the worker loop
                // exit once the queue is empty.
                resetDoubleTapState()
            }

            // Single taps on the visible effect reuse the original coordinates, so they seek in
            // the same direction.
            if (continuousSingleTapEnabled) {
                (findViewById<View>(R.id.t8) as ShoppingLiveCustomDoubleTapEffectView).setOnClickListener {
                    handleDoubleTap(x, y)
                }
            }

            with(doubleTapPendingQueue) {
                // The task is started before the offset is queued, so the first tap of a session
                // launches the worker and later taps only feed the queue.
                if (isEmpty() && !isDoubleTapSeekExecuting) {
                    startDoubleTapSeek()
                }
                // Rewind offsets are negative milliseconds; the default of 10 seconds gives
                // -10000.
                add(TimeUnit.SECONDS.toMillis(-seekOffsetSecond.toLong()))
            }
        } else {
            // A forward seek is pointless at the end unless the player is still playing.
            if (playerState != d2.d.PLAYING && currentPosition >= endPosition) {
                return
            }
            if (player.s()) {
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
                // Forward offsets are positive milliseconds; the default of 10 seconds gives
                // 10000.
                add(TimeUnit.SECONDS.toMillis(seekOffsetSecond.toLong()))
            }
        }
        playerUi?.o()?.forEach {
            it.y1(
                if (x < width / 2.0f) com.naver.prismplayer.ui.component.e.LEFT else com.naver.prismplayer.ui.component.e.RIGHT,
                x
            )
        }
    }

    private fun startDoubleTapSeek() {
        isDoubleTapSeekExecuting = true
        // Cancels any earlier worker so only one loop drains the queue.
        doubleTapSeekAsyncTask?.cancel(true)
        doubleTapSeekAsyncTask = DoubleTapAsyncTask()
        doubleTapSeekAsyncTask?.execute(null)
    }

    override fun a(uiContext: l_2) {
        playerUi = uiContext
        // Listeners are bound with j; b() clears only playerUi.
        uiContext.m0().j { isSeekable: Boolean ->
            // Seekability only drives the enabled state while playback hasn't finished
            if (uiContext.y().e() != d2.d.FINISHED) {
                setViewEnabled(isSeekable)
            }
        }
        uiContext.y().j { playerState: d2.d ->
            if (playerState == d2.d.FINISHED && !isReplay()) {
                clearDoubleTapEffects()
            }
        }
        uiContext.T().j { isShowAdBreakNotice: Boolean ->
            if (isShowAdBreakNotice) {
                // An ad break notice disables the view only while it is otherwise seekable.
                if (uiContext.m0().e()) {
                    setViewEnabled(false)
                }
                return@j
            }

            // In replay mode the view is always re-enabled once the ad notice goes away, whatever
            // the seekability.
            if (isReplay()) {
                setViewEnabled(true)
                return@j
            }
            if (uiContext.m0().e() && uiContext.y().e() != d2.d.FINISHED) {
                setViewEnabled(true)
                return@j
            }
        }

        // A visible overlay aborts an active seek session.
        uiContext.e0().j { isOverlayVisible: Boolean ->
            if (isOverlayVisible && isDoubleTapSeekExecuting) {
                clearDoubleTapEffects()
            }
        }
    }

    override fun b(uiContext: l_2) {
        playerUi = null
    }

    /**
     * Stops the worker so it does not keep running after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        doubleTapSeekAsyncTask?.cancel(true)
        doubleTapSeekAsyncTask = null
    }

    private fun setViewEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        // While a continuous session runs, double taps are left to the effect view's single-tap
        // listener so one gesture is not counted twice.
        if (isDoubleTapSeekExecuting && continuousSingleTapEnabled) {
            return false
        }
        if (playerUi?.u0()?.e() == true) {
            return false
        }
        handleDoubleTap(event.x, event.y)
        return super.onDoubleTap(event)
    }

    /**
     * Lets the worker issue the next accumulated seek.
     */
    override fun onSeekFinished(position: Long, isSeekByUser: Boolean) {
        canDoubleTap = true
    }

    @SuppressLint("StaticFieldLeak")
    private inner class DoubleTapAsyncTask : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // Polls until the complete listener or clearDoubleTapEffects ends the session and
            // every queued offset has been drained.
            while (isDoubleTapSeekExecuting || doubleTapPendingQueue.isNotEmpty()) {
                val player = player
                // Offsets wait while a seek is in flight (canDoubleTap false until onSeekFinished)
                // or while buffering, so taps made meanwhile are merged into one seek.
                if (doubleTapPendingQueue.isNotEmpty() && canDoubleTap
                    && player?.state != d2.d.BUFFERING
                ) {
                    var position = 0L

                    // Sums every queued offset into one jump; three quick left taps at 10 seconds
                    // each give -30000 ms.
                    while (doubleTapPendingQueue.isNotEmpty()) {
                        position += doubleTapPendingQueue.poll() ?: 0L
                    }

                    player?.let {
                        // The position is read and the seek issued inside this block rather than
                        // on the background thread.
                        com.naver.prismplayer.k4.a.q {
                            (currentPosition + position).let {
                                // Hitting either end blocks further taps via seekProceed until
                                // resetDoubleTapState; the seek itself is clamped to
                                // 0..endPosition.
                                if (it >= endPosition || it < 0) {
                                    seekProceed = false
                                }
                                player.e(it.coerceAtLeast(0L).coerceAtMost(endPosition))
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
