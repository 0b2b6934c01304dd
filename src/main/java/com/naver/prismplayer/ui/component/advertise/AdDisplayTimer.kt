package com.naver.prismplayer.ui.component.advertise

import android.os.SystemClock
import com.naver.prismplayer.ui.SubscribableProperty

/**
 * @property viewState SubscribableProperty<AdFoldState> 감지할 View 의 상태값
 * @property baseDisplayTimeMs Long 광고노출 총 시간
 */
class AdDisplayTimer(
    private val viewState: SubscribableProperty<AdFoldState>,
    private val baseDisplayTimeMs: Long
) {
    /**
     * A timestamp of 0 means no display interval is being counted.
     */
    private var lastDisplayedTime = 0L
    private var timestamp = 0L
    private var paused = false

    private val viewStateObserver: (AdFoldState) -> Unit = { state ->
        when(state) {
            // Entering OPENED starts counting; any other state clears all accumulated time.
            AdFoldState.OPENED -> timestamp = SystemClock.elapsedRealtime()
            else -> reset()
        }
    }

    init {
        viewState.subscribe(false, viewStateObserver)
    }

    private fun reset() {
        lastDisplayedTime = 0L
        timestamp = 0L
        paused = false
    }

    val displayTimeMs: Long
        get() {
            // Example: 2000 ms stored plus an interval started 1500 ms ago gives 3500 ms.
            return if (timestamp > 0L) lastDisplayedTime + SystemClock.elapsedRealtime() - timestamp
                   else lastDisplayedTime
        }

    // 남은 노출 시간, 0 보다 작아지지 않도록 제한
    val remainedTimMs: Long
        get() {
            var remaining = 0L
            when(viewState.value) {
                AdFoldState.NONE -> remaining = baseDisplayTimeMs
                AdFoldState.OPENED -> {
                    // Example: base 5000 ms with 6000 ms displayed gives -1000, so remaining stays
                    // 0.
                    val elapsed = baseDisplayTimeMs - displayTimeMs
                    if(elapsed > 0) {
                        remaining = elapsed
                    }
                }
                AdFoldState.FOLDED -> remaining = baseDisplayTimeMs
                // A closed banner is not shown again.
                AdFoldState.CLOSED -> remaining = 0L
            }
            return remaining
        }

    fun pause() {
        paused = true
        // Captured before timestamp is cleared; otherwise the running interval would be lost.
        lastDisplayedTime = displayTimeMs
        timestamp = 0L
    }

    fun stop() {
        reset()
        // Also unsubscribes, so later state changes no longer affect this timer.
        viewState.unsubscribe(viewStateObserver)
    }
}
