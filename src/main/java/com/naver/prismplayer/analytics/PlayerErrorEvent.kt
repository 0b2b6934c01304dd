/*
 * Wraps a PlayerError so it can be delivered, with the snapshot, to each listener's onPlayerError.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.PlayerError

internal class PlayerErrorEvent(private val playerError: PlayerError) : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onPlayerError(snapshot, playerError)
    }

}
