/*
 * Records named timing steps for a playback session and reports them relative to the earliest
 * step. restart arms the timeline and opens a root step named after the title. start and end then
 * pair steps by name through pendingSteps, and each completed step moves into footprints; stop
 * closes the root step. Step objects come from a small pool shared by all timelines, and the
 * public accessors and actions lock on the instance.
 */
package com.naver.prismplayer.util

import java.util.LinkedList

class PlaybackTimeline(val title: String) {
    /**
     * Nonzero while armed; record ignores every call while it is zero, so start and end do nothing
     * until reset.
     */
    private var startTime = 0L
    /**
     * Set from the clock at the first recorded event, not from the passed timestamp; used as the
     * start of steps that were ended without a start.
     */
    private var firstTimestamp = 0L
    /**
     * Open steps keyed by name; starting the same name again replaces the earlier entry.
     */
    private val pendingSteps = LinkedHashMap<String, Step>()
    private val footprints = ArrayList<Step>()

    /**
     * 재생 시간을 기록하기 시작한 상태입니다.
     */
    val isStarted @Synchronized get() = startTime > 0

    /**
     * 기록한 Step를 반환합니다.
     */
    val steps: List<Step>
        @Synchronized get() {
            if (footprints.isEmpty()) {
                return emptyList()
            }
            val steps = ArrayList<Step>().apply {
                // Steps with startTime 0 are chained: with firstTimestamp 1000 and such steps
                // ending at 1200 and 1500, they get starts 1000 and 1200.
                var startTimestamp = firstTimestamp
                footprints.forEach { step ->
                    val copy = Step.obtain(step.name, step.startTime, step.endTime)
                    if (copy.startTime == 0L) {
                        copy.startTime = startTimestamp
                        startTimestamp = copy.endTime
                    }
                    add(copy)
                }
            }
            if (steps.size > 1) {
                steps.sortBy { it.startTime }
            }
            // Times are shifted so the earliest step starts at 0, e.g. starts 1000 and 1200 become
            // 0 and 200; the returned steps are pool copies, so callers never touch footprints.
            val startTime = steps[0].startTime
            steps.forEach { step ->
                step.startTime -= startTime
                step.endTime -= startTime
            }
            return steps
        }

    /**
     * 특정 이름의 단계를 시작합니다.
     *
     * @param name 특정 단계의 명칭
     * @param timestamp 현재 시간
     */
    @JvmOverloads
    @Synchronized
    fun start(name: String, timestamp: Long = currentTime()) {
        record(name, timestamp, false)
    }

    /**
     * 특정 이름의 단계를 종료합니다.
     *
     * @param name 특정 단계의 명칭
     * @param timestamp 현재 시간
     */
    @JvmOverloads
    @Synchronized
    fun end(name: String, timestamp: Long = currentTime()) {
        record(name, timestamp, true)
    }

    /**
     * 재생 시간 추적을 초기화합니다.
     */
    @Synchronized
    fun reset() = restart()

    /**
     * 디폴트 step을 종료합니다.
     *
     * 재생 시간 추적 기록 자체는 유지됩니다.
     */
    @Synchronized
    fun stop() = finishRootStep()

    /**
     * Closes a running root step, returns all pending and finished steps to the pool, re-arms, and
     * opens the root step again.
     */
    private fun restart() {
        if (startTime > 0) {
            finishRootStep()
        }
        startTime = currentTime()
        firstTimestamp = 0L
        if (pendingSteps.isNotEmpty()) {
            pendingSteps.values.forEach { step ->
                step.recycle()
            }
            pendingSteps.clear()
        }
        if (footprints.isNotEmpty()) {
            // The always-true predicate recycles each step while emptying the list.
            footprints.removeAll { step ->
                step.recycle()
                true
            }
        }
        record(title, currentTime(), false)
    }

    private fun record(name: String, timestamp: Long, end: Boolean) {
        if (startTime == 0L) {
            return
        }
        if (firstTimestamp == 0L) {
            firstTimestamp = currentTime()
        }
        if (!end) {
            pendingSteps[name] = Step.obtain(name, timestamp)
        } else {
            val step = pendingSteps.remove(name)
            if (step != null) {
                step.endTime = timestamp
                footprints.add(step)
            } else {
                // An end with no matching start is kept under a '*'-prefixed name with startTime
                // 0, filled in later by steps.
                footprints.add(Step.obtain("*$name", 0L, timestamp))
            }
        }
    }

    private fun finishRootStep() {
        if (startTime == 0L) {
            return
        }
        // The root step must be ended before disarming, since record ignores calls once startTime
        // is 0.
        record(title, currentTime(), true)
        startTime = 0L
    }

    /**
     * 전반적인 재생 단계를 기록할 단위로 사용됩니다.
     */
    class Step private constructor(
            var name: String,
            var startTime: Long,
            var endTime: Long
    ) {

        companion object {

            private const val MAX_RECORD = 50
            /**
             * release keeps at most MAX_RECORD steps; extra ones are simply dropped.
             */
            private val POOL = LinkedList<Step>()

            /**
             * [Step] 객체를 생성합니다.
             *
             * @param name 단계의 이름
             * @param startTime 시작 시간
             * @param endTime 종료 시간
             * @return 생성된 [Step]을 반환합니다.
             */
            @Synchronized
            @JvmStatic
            @JvmOverloads
            fun obtain(name: String, startTime: Long, endTime: Long = 0): Step {
                return if (POOL.isEmpty()) {
                    Step(name, startTime, endTime)
                } else {
                    // poll is not null here because emptiness was checked inside the same
                    // synchronized call.
                    val step = POOL.poll()!!
                    step.name = name
                    step.startTime = startTime
                    step.endTime = endTime
                    step
                }
            }

            @Synchronized
            private fun release(step: Step) {
                if (POOL.size < MAX_RECORD) {
                    POOL.add(step)
                }
            }

        }

        /**
         * Counts both endpoints: start 100 and end 100 give 1.
         */
        val duration get() = (endTime - startTime) + 1

        fun recycle() {
            release(this)
        }

    }

    companion object {

        @JvmStatic
        @get:JvmName("PLAYBACK_START_TIME")
        val PLAYBACK_START_TIME = PlaybackTimeline("Playback start time")

        @JvmStatic
        fun currentTime(): Long {
            return System.currentTimeMillis()
        }

    }

}
