package com.naver.prismplayer.analytics.pcpt

import android.content.Context
import com.naver.prismplayer.analytics.CompositeAnalyticsListener
import com.naver.prismplayer.playback.Player

/**
 * PCT 로그 수집기.
 */
class PctAnalytics @JvmOverloads constructor(
    context: Context,
    sid: Int = Player.DefaultConfig.get().sid
) : CompositeAnalyticsListener(
    listOf(
        PlayCountAnalytics(context, sid),
        PlayTimeAnalytics(context, sid)
    )
)
