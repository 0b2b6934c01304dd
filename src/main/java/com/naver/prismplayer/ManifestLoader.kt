/*
 * Wraps another MediaLoader so that each Media it loads also gets its manifest loaded before being
 * emitted.
 */
package com.naver.prismplayer

import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single

/**
 * [baseLoader]로 획득한 [Media]에 매니페스트 로딩을 적용하는 [MediaLoader]
 */
class ManifestLoader(private val baseLoader: MediaLoader) : MediaLoader {
    /**
     * flatMap starts the manifest load only after the base load succeeds, so an error from either
     * step fails the returned Single.
     */
    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> =
            baseLoader.load(source, param)
                    .flatMap { it.loadManifest() }
                    .singleIoToUi()
}
