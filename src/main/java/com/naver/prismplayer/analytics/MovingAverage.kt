/*
 * A running sum of value times milliseconds covers the closed spans, and the current value's open
 * span is added on top. accumulate closes the open span at each add and at each change of the
 * pause flag. average adds the open span without storing it, so reading never changes state.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.util.Clock

/**
 * 시간 가중 평균: 값마다 그 값이 유지된 시간 (ms) 만큼 가중한다. [pause] 중인 시간은 세지 않는다.
 * 예: 100 이 3초, 200 이 1초 유지되면 평균은 125.
 */
class MovingAverage(private val clock: Clock) {
    private var weightedSum = 0.0
    private var totalTime = 0L
    private var lastValue: Long? = null
    private var lastTime = 0L
    private var paused = false

    /**
     * 지금까지의 값을 마감하고 [value] 를 현재 값으로 한다.
     */
    fun add(value: Long) {
        accumulate()
        lastValue = value
    }

    /**
     * 평균에 시간을 더하지 않는 상태로 바꾸거나 (true) 다시 센다 (false).
     */
    fun pause(pause: Boolean) {
        if (pause == paused) return
        accumulate()
        paused = pause
    }

    /**
     * 평균. 아직 시간이 흐르지 않았으면 마지막 값, 값이 없으면 0.
     */
    fun average(): Double {
        val now = clock.currentTimeMillis()
        val value = lastValue ?: return 0.0
        val elapsed = if (paused) 0L else now - lastTime
        val time = totalTime + elapsed
        // Example: add(10) at 0, add(40) at 1000, pause(true) at 2000, pause(false) at 9000,
        // average at 10000. The sum is 10×1000 + 40×1000 = 50000 over 2000 ms, plus the open
        // 40×1000, giving 90000 / 3000 = 30.
        return if (time <= 0L) value.toDouble() else (weightedSum + value.toDouble() * elapsed) / time
    }

    fun reset() {
        weightedSum = 0.0
        totalTime = 0L
        lastValue = null
        lastTime = clock.currentTimeMillis()
        paused = false
    }

    private fun accumulate() {
        val now = clock.currentTimeMillis()
        val value = lastValue
        // The first add after construction or reset only moves lastTime, since no value was open.
        // A paused span is skipped, but lastTime still moves, so counting resumes from the moment
        // of the unpause.
        if (value != null && !paused) {
            val elapsed = now - lastTime
            weightedSum += value.toDouble() * elapsed
            totalTime += elapsed
        }
        lastTime = now
    }
}
