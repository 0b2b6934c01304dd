/*
 * Loads playable media for a resolvable VOD source, first resolving a missing inKey through the
 * optional resolver and then calling the play info API chosen by the source version. Version 3
 * requests an MPD and turns it into media with MPDUtil; any other version requests PlayInfo and
 * builds media from it with an initial start position. The private consumers mark timeline events
 * on success, and the Function classes hold the source so the response can be mapped once the
 * request completes.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.playinfo.PlayInfo
import com.naver.prismplayer.api.playinfo.dash.MPD
import com.naver.prismplayer.api.playinfo.dash.MPDUtil
import com.naver.prismplayer.api.requestVodPlayApi3
import com.naver.prismplayer.api.requestVodPlayInfo
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.playback.createPlayerError
import com.naver.prismplayer.playback.toSingle
import com.naver.prismplayer.util.PlaybackTimeline.Companion.timeline
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * VOD API 응답에 맞추어 재생을 위한 미디어를 구성합니다.
 *
 */
class PlayInfoSourceLoader @JvmOverloads constructor(private val inKeyLoader: SourceResolver? = null) : MediaLoader {

    /**
     * Used with doOnError, so it runs as a side effect and the error still reaches the subscriber
     * unchanged.
     */
    private object ThrowableLogger : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            if (throwable is PlayerError) {
                throwable.toSingle()
            } else {
                ErrorCode.Api.Vod.VOD_ERROR.createPlayerError(cause = throwable).toSingle()
            }
        }
    }
    private object MpdLogger : io.reactivex.functions.Consumer<MPD> {
        override fun accept(t: MPD?) {
            timeline.end("PlayInfoV3")
        }
    }
    private object PlayInfoLogger : io.reactivex.functions.Consumer<PlayInfo> {
        override fun accept(t: PlayInfo?) {
            timeline.end("PlayInfo")
        }
    }

    /**
     * Casts to ResolvableSource without a check; load only builds it after confirming the source
     * type.
     */
    private class MpdMediaLoader(private val source: MediaSource2) : Function<MPD, SingleSource<out Media>> {
        override fun apply(mpd: MPD): SingleSource<out Media> {
            val apiStage = (source as ResolvableSource).apiStage
            val region = (source as ResolvableSource).region
            return MPDUtil.loadMedia(mpd, apiStage, region)
        }
    }

    private class PlayInfoMediaLoader(private val source: MediaSource2) : Function<PlayInfo, SingleSource<out Media>> {
        override fun apply(playInfo: PlayInfo): SingleSource<out Media> {
            // Only the PlayInfo path passes a start position; the MPD path takes none.
            val startPosition = getInitialPosition(source)
            val apiStage = (source as ResolvableSource).apiStage
            val region = (source as ResolvableSource).region
            return playInfo.loadMedia(startPosition, apiStage, region)
        }
    }

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is ResolvableSource) {
            return notSupported()
        }

        // A missing inKey is resolved first, and the resolved source goes back through load, so if
        // it still has no inKey the resolver is asked again.
        val inKey = source.inKey
        if (inKey == null) {
            // Without a resolver, a null inKey yields a failure at once, before any request is
            // made.
            return if (inKeyLoader == null) {
                fail("Need `inKey`")
            } else {
                // `inKey` 로드
                timeline.start("`inKey`")
                inKeyLoader.resolve(source)
                        .flatMap {
                            timeline.end("`inKey`")
                            load(it, param)
                        }.doOnError(ThrowableLogger)
            }
        }

        // The PlayInfoV3 timeline mark starts before the version check, and the Single produced by
        // the block is what load returns.
        return timeline.start("PlayInfoV3").run {
            when {
                // Only version 3 takes the MPD path; every other version value uses the PlayInfo
                // request.
                source.version == 3 -> {
                    requestVodPlayApi3(
                            videoId = source.id,
                            inKey = inKey,
                            resolution = source.resolution,
                            codec = source.codec,
                            mediaType = source.mediaType,
                            protocol = source.protocol,
                            isExternal = source.isExternal,
                            partner = source.partner,
                            region = source.region,
                            cpNo = source.cpNo,
                            apiStage = source.apiStage
                    ).doOnSuccess(MpdLogger)
                            .flatMap(MpdMediaLoader(source))
                }
                else -> {
                    requestVodPlayInfo(
                            videoId = source.id,
                            inKey = inKey,
                            resolution = source.resolution,
                            codec = source.codec,
                            mediaType = source.mediaType,
                            protocol = source.protocol,
                            isExternal = source.isExternal,
                            partner = source.partner,
                            region = source.region,
                            cpNo = source.cpNo,
                            apiStage = source.apiStage
                    ).doOnSuccess(PlayInfoLogger)
                            .flatMap(PlayInfoMediaLoader(source))
                }
            }
        }
    }
}
