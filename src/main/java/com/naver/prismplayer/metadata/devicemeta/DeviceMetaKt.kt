/*
 * Decides whether a Dolby Vision stream can use DVA, and fetches the device meta for the current
 * model. The stream check needs every condition at once: Dolby Vision HDR, not an overlay, not
 * multiview, Dolby Vision not restricted, and DOLBY_DVA in the given features.
 */
package com.naver.prismplayer.metadata.devicemeta

import android.content.Context
import android.os.Build
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.HdrType
import com.naver.prismplayer.ProjectionType
import com.naver.prismplayer.createLocalPqMetaProvider
import com.naver.prismplayer.isSupportedBy
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single

/**
 * Dolby Vision 스트림에 DVA 를 적용할 수 있는지 여부를 반환한다.
 */
fun isDolbyVisionSupported(features: Set<PlayerFeature>?, dimension: Dimension): Boolean =
        dimension.let { stream ->
            stream.hdrType == HdrType.DOLBY_VISION &&
                    !stream.isOverlay &&
                    stream.projectionType != ProjectionType.PROJECTION_MULTIVIEW &&
                    !HdrType.isRestricted(HdrType.DOLBY_VISION) &&
                    isSupportedBy(PlayerFeature.DOLBY_DVA, features)
        }

/**
 * 현재 단말 모델의 Device Meta 를 반환한다.
 * provider 가 없으면 빈 문자열을 반환한다.
 */
internal fun fetchDeviceMeta(context: Context = Player.DefaultConfig.get().context): Single<String> {
    // The empty-string fallback covers only a null provider; a failing Single, such as the default
    // loadDeviceMeta when findDeviceMeta returns null, is not replaced by it.
    return createLocalPqMetaProvider(context)?.loadDeviceMeta(Build.MODEL)?.singleIoToUi()
            ?: Single.just("")
}
