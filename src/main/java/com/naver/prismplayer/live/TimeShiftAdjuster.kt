package com.naver.prismplayer.live

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.naver.prismplayer.playback.Player

/**
 * Follows how far the player of a live plays behind its live edge (its time shift, within the
 * live's DVR window) and holds back what happened at the live edge until the player has played up
 * to that moment. Runs on the main thread.
 */
class TimeShiftAdjuster {

    /** The player's timeline: the live window's [duration] (its end is the live edge) and the [position] in it, in ms. */
    interface PositionProvider {
        val duration: Long
        val position: Long
    }

    private class Pending(val postedAtMs: Long, val block: () -> Unit)

    private val handler = Handler(Looper.getMainLooper())
    private val pending = ArrayDeque<Pending>()
    private var positionProvider: PositionProvider? = null

    /** How far (ms) the player plays behind the live edge; 0 without a player. */
    val timeShiftMs: Long
        get() = positionProvider?.let { (it.duration - it.position).coerceAtLeast(0L) } ?: 0L

    /** Whether the player plays behind the live edge, or something is still held back for it. */
    val isTimeShifted: Boolean
        get() = pending.isNotEmpty() || timeShiftMs > LIVE_EDGE_TOLERANCE_MS

    fun start(positionProvider: PositionProvider) {
        this.positionProvider = positionProvider
        check()
    }

    fun stop() {
        handler.removeCallbacks(checkTask)
        pending.clear()
        positionProvider = null
    }

    /**
     * Runs [block] once the player has played up to the live edge of now: at once when it plays
     * at the live edge and nothing else waits, else when the player's time shift has shrunk to
     * the time passed since.
     */
    fun post(block: () -> Unit) {
        if (!isTimeShifted) {
            block()
            return
        }
        pending.addLast(Pending(SystemClock.elapsedRealtime(), block))
        check()
    }

    private val checkTask = Runnable { check() }

    private fun check() {
        handler.removeCallbacks(checkTask)
        if (positionProvider == null) return
        val now = SystemClock.elapsedRealtime()
        // The live edge moves on in real time while the player plays on behind it: the moment a
        // block was posted at is reached when the time shift is no more than the time passed since.
        while (pending.isNotEmpty() && timeShiftMs <= now - pending.first().postedAtMs + LIVE_EDGE_TOLERANCE_MS) {
            pending.removeFirst().block()
        }
        if (pending.isNotEmpty()) handler.postDelayed(checkTask, CHECK_INTERVAL_MS)
    }

    companion object {
        /** A player this close to the live edge plays live. */
        const val LIVE_EDGE_TOLERANCE_MS = 10_000L

        private const val CHECK_INTERVAL_MS = 500L
    }
}

internal fun TimeShiftAdjuster.start(player: Player) {
    // Wraps the player in a weakly held position provider before starting.
    start(PlayerPositionProvider(player))
}
