/*
 * Routes an ArchiveSource to a loader chosen by its hint type; only the DVA meta hint is handled,
 * and other hints report not supported.
 */
package com.naver.prismplayer

import io.reactivex.Single

/**
 * 확장 메타를 데이터를 이용해서 적절한 MediaLoader에게 넘겨줍니다.
 *
 */
open class MetaHintSourceLoader : MediaLoader {

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is ArchiveSource) {
            return MediaLoader.error("Source isn't PostProcessingSource")
        }
        return when {
            source.hintType == "hint.dva.meta" -> HintDvaLoader(source.hintData).load(source, param)
            else -> MediaLoader.notSupported()
        }
    }

}
