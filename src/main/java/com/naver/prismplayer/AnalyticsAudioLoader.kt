/*
 * Wraps another MediaLoader to turn an AudioSource into Media. Only an AudioSource is accepted,
 * and its inner audioSource must not be an AudioPlayRequest or an AudioSource2. The inner source
 * is loaded through the base loader while a start position is resolved at the same time. The two
 * results are then zipped, and the base Media is rebuilt with that position and with a media API
 * built from the audio id, partner key, history and analytics params and api stage.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.AudioInfoUri
import com.naver.prismplayer.api.audioplatform.audioCloudMediaApiOf
import com.naver.prismplayer.api.requestAudioHistoryPositionMs
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.PlaybackTimeline
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * 분석용 Audio 소스를 기반 로더로 불러와 Media 로 만든다.
 */
@Suppress("CheckResult")
class AnalyticsAudioLoader(private val baseLoader: MediaLoader) : MediaLoader {
    companion object {
        private const val TAG = "AudioAnalyticsSource"
    }

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is AudioSource) {
            return MediaLoader.error("Only 'AudioAnalyticsSource' is supported.")
        }
        if (source.audioSource is AudioPlayRequest ||
            source.audioSource is AudioSource2) {
            return MediaLoader.error("Use '${source.audioSource::class.java.simpleName}' directly without delegate.")
        }
        val audioInfoUri = AudioInfoUri.uriOf(source.audioId)

        // The position comes from play history only when history params ask for a synced start and
        // the source has no positive initial position. For example, 0 with startBySyncPosition
        // true sends the request, while 5000 is kept as 5000.
        val initialPositionMs = source.playHistoryParams?.let { params ->
            // 시작위치를 받아와야하는 경우 & 시작위치 없고 > 플레이 히스토리 시작위치 얻기
            if (params.startBySyncPosition && source.initialPosition <= 0) {
                requestAudioHistoryPositionMs(
                    audioInfoUri.uri,
                    audioInfoUri.hmacKey,
                    params.contentsId,
                    params.playHistoryId
                ).subscribeOn(Schedulers.io())
            } else {
                Single.just(source.initialPosition)
            }
        } ?: Single.just(source.initialPosition)

        // 불러오기
        PlaybackTimeline.PLAYBACK_START_TIME.start("`AudioAnalyticsSource` to `Media`")
        // zip emits only after both Singles succeed, so a failed history-position request fails
        // the whole load, just as a base loader error does.
        return Single.zip(
            initialPositionMs,
            baseLoader.load(source.audioSource, param),
            BiFunction<Long, Media, Media> { initPositionMs, media ->
                Logger2.e(TAG, "load : initialPositionMs = $initPositionMs")
                media.toBuilder()
                    .withInitialPosition(initPositionMs)
                    .withMediaApi(
                        audioCloudMediaApiOf(
                            audioInfoUri,
                            source.partnerKey,
                            source.playHistoryParams,
                            source.analyticsParam,
                            source.apiStage
                        )
                    )
                    .build()
            })
    }
}
