/*
 * Supplies a Media that was either given directly or converted from a PlayInfo using the chosen
 * ApiStage, and caches the converted Media for later loads.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.playinfo.PlayInfo
import com.naver.prismplayer.api.playinfo.mediaOf
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single

class PlayInfoMediaSource @JvmOverloads constructor(
    private var media: Media?,
    private val apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE
) : SourceSpec {

    private var playInfo: PlayInfo? = null

    /**
     * Leaves media null and uses the RELEASE stage, so the first loadMedia converts playInfo, and
     * later calls return the cached result.
     */
    constructor(playInfo: PlayInfo) : this(null) {
        this.playInfo = playInfo
    }

    override fun loadMedia(): Single<Media> {
        return media?.let {
            Single.just(it)
        } ?: playInfo?.let { playInfo ->
            Single.just(playInfo)
                .map {
                    mediaOf(it, apiStage = apiStage)
                }
                .singleIoToUi()
                .doOnSuccess { media = it }
        } ?: Single.error(IllegalArgumentException("Need `Media`"))
    }
}
