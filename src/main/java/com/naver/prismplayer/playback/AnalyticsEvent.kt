package com.naver.prismplayer.playback

import android.net.Uri
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.core.track.Track

/**
 * 플레이어 (엔진, 오디오 효과) 가 analyticsEventListener 로 내보내는 분석 이벤트.
 * analytics 쪽 dispatcher 가 종류별로 [com.naver.prismplayer.analytics.AnalyticsListener] 콜백으로 바꾸고,
 * 맞는 콜백이 없는 이벤트는 onUndeliveredAnalyticsEvent 로 전달한다.
 */
sealed class AnalyticsEvent {
    /**
     * 데이터 (manifest, segment) 로드 시작. [context] 는 로드하는 URI 다.
     */
    data class DataLoadStartedEvent(val context: Uri) : AnalyticsEvent()

    /**
     * 라이브의 현재 시각 (PDT, ms) 과 라이브 엣지 (ms)
     */
    data class LiveTimeUpdatedEvent(val dateTimePdt: Long, val liveEdge: Long) : AnalyticsEvent()

    /**
     * manifest 가 (다시) 로드됨
     */
    data class ManifestChangedEvent(val uri: Uri, val manifest: Any) : AnalyticsEvent()

    /**
     * 클리핑된 미디어가 로드됨. [realDurationMs] 는 클리핑 전 원래 길이다.
     */
    data class ClippingLoadedEvent(val realDurationMs: Long) : AnalyticsEvent()

    /**
     * 라우드니스 측정 결과 (LKFS)
     */
    data class LoudnessMeasuredEvent(
        val targetLoudness: Float,
        val integratedLoudness: Float,
        val loudnessDifference: Float
    ) : AnalyticsEvent()

    /**
     * 대역폭 추정값 (bps)
     */
    data class BandwidthEstimate(val bandwidth: Long) : AnalyticsEvent()

    /**
     * 화질 선택에 쓰는 대역폭 기준이 바뀜
     */
    data class BandwidthThreshold(
        val oldThreshold: Long,
        val newThreshold: Long,
        val bitrateEstimate: Long
    ) : AnalyticsEvent()

    /**
     * 재생에 쓰이는 (다운스트림) 트랙이 바뀜: [startTimeMs]..[endTimeMs] 구간부터
     */
    data class DownstreamChanged(
        val track: Track,
        val startTimeMs: Long,
        val endTimeMs: Long
    ) : AnalyticsEvent()

    /**
     * [elapsedMs] 동안 버려진 비디오 프레임 수
     */
    data class DroppedVideoFrames(val droppedFrames: Int, val elapsedMs: Long) : AnalyticsEvent()

    /**
     * 오디오 노멀라이저 설정
     */
    data class NormalizerConfigured(val mode: Normalizer.NormalizerMode, val targetLoudness: Float) : AnalyticsEvent()

    /**
     * 오디오 펌핑 감지: 재생 위치 (ms) 와 펌핑 정도
     */
    data class PumpingDetected(val position: Long, val pumpingValue: Float) : AnalyticsEvent()
}
