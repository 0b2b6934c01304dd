/*
 * Captures a player and passes it, with the snapshot, to a listener's two-argument init callback.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.Player

private class InitWithDataDispatch(private val player: Player) :
    Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onInit(snapshot, player)
}
