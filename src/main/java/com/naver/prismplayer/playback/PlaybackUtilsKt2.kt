package com.naver.prismplayer.playback

import android.content.Context
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.LoadInfo
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.createDvaVideoFilter
import com.naver.prismplayer.metadata.devicemeta.isDolbyVisionSupported
import com.naver.prismplayer.video.VideoFilters.VideoFilter

private fun buildLoadInfo(
    eventTime: m.d.a.c.x4.v1.b,
    loadEventInfo: m.d.a.c.g5.l0,
    mediaLoadData: m.d.a.c.g5.p0
): LoadInfo {
    return LoadInfo(
        uri = loadEventInfo.c,
        bytesLoaded = loadEventInfo.g,
        loadDurationMs = loadEventInfo.f,
        mediaDurationMs = (mediaLoadData.g - mediaLoadData.f),
        startTimeMs = eventTime.j
    )
}

private fun buildSource(context: Context, dvaMeta: String, switchable: Boolean = false): VideoFilter? {
    return context.createDvaVideoFilter(dvaMeta, switchable)
}

internal fun isDvaFilterEnabled(features: Set<PlayerFeature>?, dimension: Dimension, dvaMeta: String?): Boolean {
    // The filter needs both Dolby Vision support and a non-empty dvaMeta; either one failing
    // disables it.
    val supported = isDolbyVisionSupported(features, dimension) && !dvaMeta.isNullOrEmpty()
    // A null feature set counts as not containing the feature, so the result is false.
    return features?.contains(PlayerFeature.DVA_VIDEO_FILTER) == true && supported
}

/**
 * 타임라인 변경 사유(0, 1)를 플레이어의 사유 코드로 변환한다.
 */
private fun toReasonCode(reason: Int): Int {
    return when (reason) {
        // Only reasons 0 and 1 are mapped; any other value throws IllegalStateException.
        0 -> 2
        1 -> 0
        else -> error("TimeLineChangeReason = $reason is invalid")
    }
}
