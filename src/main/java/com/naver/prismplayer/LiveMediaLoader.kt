package com.naver.prismplayer

import com.naver.prismplayer.api.live.mediaOf
import o.a.k0

class LiveMediaLoader : MediaLoader {
    /**
     * Only LiveSource can be loaded. The Media is built from the playInfo already held, so no
     * request is made.
     */
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): k0<Media> {
        return when (source) {
            is LiveSource -> {
                completed(source.playInfo.mediaOf(
                        apiStage = source.apiStage
                ))
            }
            else -> MediaLoader.unsupported()
        }
    }
}
