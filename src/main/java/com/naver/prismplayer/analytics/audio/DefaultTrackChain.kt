package com.naver.prismplayer.analytics.audio

import android.content.Context
import com.naver.prismplayer.analytics.ChainNode
import com.naver.prismplayer.analytics.CompositeAnalyticsListener
import com.naver.prismplayer.playback.Player.DefaultConfig

/**
 * Components are chained in list order; the sid is passed to the session and context components as
 * its decimal string, and deviceId is the one the audio events carry.
 */
class DefaultTrackChain @JvmOverloads constructor(
    context: Context,
    sid: Int,
    deviceId: String = DefaultConfig.instance().playerId(),
) : CompositeAnalyticsListener(
    listOf(
        ChainNode(SessionComponent(context, sid.toString())),
        ChainNode(ContextComponent(context, sid.toString())),
        ChainNode(
            AudioEventAnalytics(
                deviceId = deviceId,
            )
        ),
        ChainNode(StatusComponent()),
        ChainNode(ReportComponent())
    )
)
