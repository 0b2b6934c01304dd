/*
 * Unpacks a stored LiveLatencyEvent and reports its latency and target latency together in one
 * listener call.
 */
package com.naver.prismplayer.playback

internal class LiveLatencyNotifier(
        private val event: PlayerEvent
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        (event as PlayerEvent.LiveLatencyEvent).let {
            listener.onLiveLatencyChanged(it.latency, it.targetLatency)
        }
    }
}
