package com.naver.prismplayer.analytics.pcpt

import android.content.Context
import com.naver.prismplayer.analytics.CompositeAnalyticsListener
import com.naver.prismplayer.playback.PlaybackConfig

/**
 * PCT 로그 수집기.
 */
class PctAnalytics @JvmOverloads constructor(
    context: Context,
    sid: Int = PlaybackConfig.current().sid
) : CompositeAnalyticsListener(
    listOf(
        PlayCountAnalytics(context, sid),
        PlayTimeAnalytics(context, sid)
    )
)
