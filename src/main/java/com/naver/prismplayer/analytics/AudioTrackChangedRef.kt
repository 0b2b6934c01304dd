/*
 * Adapts the audio-track-changed callback to a function taking a listener and a snapshot; as a
 * singleton it carries no event data.
 */
package com.naver.prismplayer.analytics

object AudioTrackChangedRef : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchAudioTrackChanged(listener, snapshot)
    }

    fun dispatchAudioTrackChanged(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onAudioTrackChanged(snapshot)
    }
}
