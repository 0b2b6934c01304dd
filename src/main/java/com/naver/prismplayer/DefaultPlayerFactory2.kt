package com.naver.prismplayer

import android.content.Context
import com.naver.prismplayer.playback.PlaybackPlayer
import com.naver.prismplayer.playback.Player

/**
 * 기본 [Player]를 생성하는 [Player.Factory] 구현 클래스
 */
class DefaultPlayerFactory2 : Player.Factory {

    override fun create(context: Context, extra: Any?): Player = PlaybackPlayer().apply {
        // Every player created here gets a new DefaultPlayerAnalyticsFactory as its plugin.
        setAnalyticsFactory(DefaultPlayerAnalyticsFactory())
    }
}
