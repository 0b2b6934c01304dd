/*
 * Bundles a latency mode with its text and forwards both together, mode first, to the listener's
 * onLiveLatencyChanged.
 */
package com.naver.prismplayer.playback

internal class LiveLatencyChangedAction(private val latencyMode: LiveLatencyMode, private val latencyText: String) :
    (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onLiveLatencyChanged(this.latencyMode, this.latencyText)
    }
}
