/*
 * Glue between ExoPlayer callbacks and player types: builds LoadInfo from load events, creates the
 * DVA video filter, decides whether it applies, and maps timeline change reasons.
 */
package com.naver.prismplayer.playback

import android.content.Context
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.LoadInfo
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.createDvaVideoFilter
import com.naver.prismplayer.metadata.devicemeta.isDolbyVisionSupported
import com.naver.prismplayer.video.VideoFilterChain

private fun buildLoadInfo(
    eventTime: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
    loadEventInfo: com.google.android.exoplayer2.source.LoadEventInfo,
    mediaLoadData: com.google.android.exoplayer2.source.MediaLoadData
): LoadInfo {
    return LoadInfo(
        uri = loadEventInfo.uri,
        bytesLoaded = loadEventInfo.bytesLoaded,
        loadDurationMs = loadEventInfo.loadDurationMs,
        mediaDurationMs = (mediaLoadData.mediaEndTimeMs - mediaLoadData.mediaStartTimeMs),
        startTimeMs = eventTime.totalBufferedDurationMs
    )
}

private fun buildSource(context: Context, dvaMeta: String, switchable: Boolean = false): VideoFilterChain.Filter? {
    return createDvaVideoFilter(context, dvaMeta, switchable)
}

/**
 * True only if features include DVA_VIDEO_FILTER, isDolbyVisionSupported passes for these features
 * and dimension, and dvaMeta is non-empty; null features give false via the == true check.
 */
internal fun isDvaFilterEnabled(features: Set<PlayerFeature>?, dimension: Dimension, dvaMeta: String?): Boolean {
    val supported = isDolbyVisionSupported(features, dimension) && !dvaMeta.isNullOrEmpty()
    return features?.contains(PlayerFeature.DVA_VIDEO_FILTER) == true && supported
}

/**
 * 타임라인 변경 사유(0, 1)를 플레이어의 사유 코드로 변환한다.
 */
private fun toReasonCode(reason: Int): Int {
    return when (reason) {
        0 -> 2
        1 -> 0
        else -> error("TimeLineChangeReason = $reason is invalid")
    }
}
