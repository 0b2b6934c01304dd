/*
 * Data types of the QoE policy and of the values reported under it. A Policy names the session and
 * holds a Tracking pool of StatPolicy entries, which QoeAnalyticsImpl searches by trackingType to
 * find the report uri and statType. QoePolicyResponse is the policy API's answer, and QoeSnapshot
 * is the measurement set sent with each report.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * 통계 하나의 보고 정책: 통계 종류 ([statType], 예: "qoe"), 보고 종류 ([trackingType]: "quality", "error"),
 * 재생 시작 후 보고 시점 (초, [timeTable]) 과 보고를 보낼 [uri].
 */
data class StatPolicy(
    val statType: String,
    val trackingType: String,
    val timeTable: List<Int> = emptyList(),
    val uri: String
)

/**
 * 보고 정책 목록
 */
data class Tracking(
    val trackingPool: List<StatPolicy> = emptyList()
)

/**
 * 한 재생 세션 (transaction) 의 QoE 보고 정책. [issuedTime] 은 정책을 받은 시각 (ms) 이다.
 */
data class Policy(
    val transactionId: String,
    val issuedTime: Long,
    val tracking: Tracking
) {
    /**
     * Alias of transactionId. QoeAnalyticsImpl registers the snapshot collector with
     * SessionTracker under it and unregisters it when the session ends.
     */
    val tid: String get() = transactionId
}

/**
 * QoE 정책 API 의 응답: 보고 서버 ([QoePolicy.host], [QoePolicy.path]) 와 보고 시점 (초)
 */
data class QoePolicyResponse(
    val qoePolicy: QoePolicy
) {
    /**
     * Holds the report server and its time table.
     */
    data class QoePolicy(
        val host: String,
        val path: String,
        val timeTable: List<Int> = emptyList()
    )
}

/**
 * 한 재생 세션 동안 모은 QoE 값 (시간은 ms, 크기는 px, 대역폭은 bps).
 * [elapsedTime] 은 이 값을 읽은 시각이다.
 */
data class QoeSnapshot(
    var playStartTime: Long = 0L,
    var playerLoadingTime: Long = 0L,
    var totalLoadingTime: Long = 0L,
    var contentId: String = "",
    var bufferingCount: Int = 0,
    var bufferingDuration: Long = 0L,
    var seekCount: Int = 0,
    var seekDuration: Long = 0L,
    var initialVideoWidth: Int = 0,
    var initialVideoHeight: Int = 0,
    var averageVideoWidth: Int = 0,
    var averageVideoHeight: Int = 0,
    var averageViewportWidth: Int = 0,
    var averageViewportHeight: Int = 0,
    var averageBandwidth: Double = 0.0,
    var error: Boolean = false,
    var watchingTime: Long = 0L,
    var elapsedTime: Long = 0L
)
