package com.naver.prismplayer.ad

import android.os.SystemClock

/**
 * 광고 시간 정보의 출처. [customParams] 는 광고 요청에 붙는 값,
 * [extras] 는 스트림 메타 (EXTRA_STREAM_META_INFO) 같은 부가 정보다.
 */
data class TimeSource(
    val customParams: Map<String, Any?>? = null,
    val extras: Map<String, Any?> = emptyMap(),
    /**
     * 이 시간 출처가 만들어진 시각 (elapsedRealtime)
     */
    val createdAt: Long = SystemClock.elapsedRealtime()
) {
    /**
     * 만들어진 뒤 흐른 시간 (ms)
     */
    fun elapsedTime(): Long = SystemClock.elapsedRealtime() - createdAt
}

/**
 * 라이브 스트림에 실린 광고 메타
 */
data class StreamMetaInfo(
    val streamMetaType: String? = null,
    val channel: String? = null,
    val currentEvent: String? = null
)
