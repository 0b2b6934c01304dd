/*
 * Wraps another LoadControl and forwards every call to it by delegation, but lets callers replace
 * its buffer thresholds at runtime. Thresholds are given in milliseconds and stored in
 * microseconds. Any threshold left as C.TIME_UNSET makes the matching decision fall back to the
 * wrapped control. isBuffering carries hysteresis state from one shouldContinueLoading call to the
 * next, and onPrepared clears it.
 */
package com.naver.prismplayer.trackselection

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.util.Util

internal class PlaybackLoadControl(private val loadControl: LoadControl) : LoadControl by loadControl {

    /**
     * Remembers whether loading was on at the last check, so values between the two limits keep
     * the previous decision.
     */
    private var isBuffering = false

    private var minBufferUs: Long = C.TIME_UNSET
    private var maxBufferUs: Long = C.TIME_UNSET
    private var bufferForPlaybackUs: Long = C.TIME_UNSET
    private var bufferForPlaybackAfterRebufferUs: Long = C.TIME_UNSET

    fun setBufferThresholds(minBufferMs: Long = C.TIME_UNSET,
                            maxBufferMs: Long = C.TIME_UNSET,
                            bufferForPlaybackMs: Long = C.TIME_UNSET,
                            bufferForPlaybackAfterRebufferMs: Long = C.TIME_UNSET) {
        // Util.msToUs passes C.TIME_UNSET through unchanged, so omitted arguments stay unset. For
        // example, 2500 ms becomes 2500000 us.
        minBufferUs = Util.msToUs(minBufferMs)
        maxBufferUs = Util.msToUs(maxBufferMs)
        bufferForPlaybackUs = Util.msToUs(bufferForPlaybackMs)
        this.bufferForPlaybackAfterRebufferUs = Util.msToUs(bufferForPlaybackAfterRebufferMs)
    }

    fun resetBufferThresholds() {
        // Calling with no arguments sets all four thresholds to unset, which hands both decisions
        // back to the wrapped control.
        setBufferThresholds()
    }

    override fun onPrepared() {
        isBuffering = false
        loadControl.onPrepared()
    }

    override fun shouldStartPlayback(bufferedDurationUs: Long, playbackSpeed: Float, rebuffering: Boolean, targetLiveOffsetUs: Long): Boolean {
        // Both playback thresholds must be set. If either is unset, the wrapped control decides.
        return if (bufferForPlaybackUs == C.TIME_UNSET || bufferForPlaybackAfterRebufferUs == C.TIME_UNSET) {
            loadControl.shouldStartPlayback(bufferedDurationUs, playbackSpeed, rebuffering, targetLiveOffsetUs)
        } else {
            // Example: with rebuffering true and an after-rebuffer threshold of 5000 ms, playback
            // waits for 5000000 us of buffer. A threshold of zero or less starts playback at once.
            val minBufferUs = if (rebuffering) this.bufferForPlaybackAfterRebufferUs else bufferForPlaybackUs
            (minBufferUs <= 0) || (bufferedDurationUs >= minBufferUs)
        }
    }

    // With both limits set, loading starts below minBufferUs and goes on until maxBufferUs is reached.
    override fun shouldContinueLoading(playbackPositionUs: Long, bufferedDurationUs: Long, playbackSpeed: Float): Boolean {
        // The wrapped control is asked on every call, but its answer is used only when a limit is
        // unset.
        val shouldContinueLoading = loadControl.shouldContinueLoading(playbackPositionUs, bufferedDurationUs, playbackSpeed)
        if (minBufferUs != C.TIME_UNSET && maxBufferUs != C.TIME_UNSET) {
            isBuffering = when {
                // Example with limits of 15 s and 50 s: at 10 s buffered, loading turns on. At 30
                // s it keeps its last state. At 50 s it turns off and stays off until the buffer
                // drops below 15 s.
                bufferedDurationUs < minBufferUs -> true
                bufferedDurationUs >= maxBufferUs -> false
                else -> isBuffering
            }
        } else {
            isBuffering = shouldContinueLoading
        }
        return isBuffering
    }
}
