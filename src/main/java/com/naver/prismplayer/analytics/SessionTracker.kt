/*
 * One process-wide map from tid to Session. A player registers its collector, another player finds
 * it by the same tid, and unregister removes it. findSession returns null for a tid that was never
 * registered or has been removed.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.analytics.qoe.QoeSnapshot
import com.naver.prismplayer.analytics.qoe.QoeSnapshotCollector
import java.util.concurrent.ConcurrentHashMap

/**
 * 재생 세션 (QoE transaction id) 별 QoE 수집기. 같은 세션을 이어 재생하는 새 플레이어가
 * 그 세션의 QoE 값 (버퍼링·탐색 횟수 등) 을 이어받을 수 있게 한다.
 */
object SessionTracker {
    /**
     * 세션 하나: 그 세션의 수집기가 지금까지 모은 값을 [qoeSnapshot] 으로 준다.
     */
    class Session(private val collector: QoeSnapshotCollector) {
        /**
         * Reads through to the collector on every access, so the values are those gathered up to
         * this call, not at registration.
         */
        val qoeSnapshot: QoeSnapshot get() = collector.qoeSnapshot
    }

    private val sessions = ConcurrentHashMap<String, Session>()

    fun findSession(tid: String): Session? = sessions[tid]

    /**
     * [tid] 세션의 수집기를 등록한다 (같은 tid 의 이전 등록은 바뀐다).
     */
    fun register(tid: String, collector: QoeSnapshotCollector) {
        sessions[tid] = Session(collector)
    }

    fun unregister(tid: String) {
        sessions.remove(tid)
    }
}
