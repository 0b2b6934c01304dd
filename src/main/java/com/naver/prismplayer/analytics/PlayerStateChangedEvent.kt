/*
 * Pairs a new player state with an optional error and forwards both, after the snapshot, to
 * onPlayerStateChanged.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.player.PrismPlayer
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.playback.PlayerError

internal class PlayerStateChangedEvent(private val state: PrismPlayer.State,
                              private val playerError: PlayerError?) : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onPlayerStateChanged(snapshot, state, playerError)
    }

}
