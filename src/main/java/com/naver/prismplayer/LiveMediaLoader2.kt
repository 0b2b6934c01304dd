package com.naver.prismplayer

import com.naver.prismplayer.api.live.Live
import com.naver.prismplayer.api.live.mediaOf
import com.naver.prismplayer.api.overrideAdRequestIfEmpty
import io.reactivex.Single

/**
 * 라이브 미디어 로드
 */
class LiveMediaLoader2 : MediaLoader {

    /**
     * Only LiveSource2 is loaded; any other source type yields the unsupported result.
     */
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        return if (source is LiveSource2) {
            // Play info is requested with the source's ad and channel settings, then turned into
            // Media with the same id.
            Live.requestPlayInfo(
                source.id,
                source.adRequestId,
                source.adRequestToken,
                source.isAdEnabled,
                source.channelId,
                source.playerMode,
                source.adPlacement,
                source.adTagUrl
            ).map { livePlayInfo ->
                mediaOf(
                    livePlayInfo,
                    source.id
                )
            }.map {
                // Fills in the source's ad request id and token when the built media has none.
                it.overrideAdRequestIfEmpty(source.adRequestId, source.adRequestToken)
            }
        } else {
            MediaLoader.unsupported()
        }
    }
}
