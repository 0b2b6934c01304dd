package com.naver.prismplayer

import android.content.Context
import com.naver.prismplayer.playback.PlaybackPlayer
import com.naver.prismplayer.playback.Player

class DefaultPlayerFactory : Player.PlayerFactory {
    override fun create(context: Context, extra: Any?): Player {
        // Every call returns a new PlaybackPlayer with its own analytics factory.
        return PlaybackPlayer().apply {
            setAnalyticsFactory(DefaultPlayerAnalyticsFactory())
        }
    }
}

/** The plain player factory a [PlayerConfig] names by default: [DefaultPlayerFactory]. */
typealias BasicPlayerFactory = DefaultPlayerFactory
