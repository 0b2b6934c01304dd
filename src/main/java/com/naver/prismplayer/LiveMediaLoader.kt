/*
 * Turns a LiveSource into Media from its playInfo and apiStage; any other source gets
 * MediaLoader.unsupported().
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.live.mediaOf
import io.reactivex.Single

class LiveMediaLoader : MediaLoader {
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        return when (source) {
            is LiveSource -> {
                // mediaOf runs at load time, not on subscription.
                Single.just(mediaOf(
                        source.playInfo,
                        apiStage = source.apiStage
                ))
            }
            else -> MediaLoader.unsupported()
        }
    }
}
