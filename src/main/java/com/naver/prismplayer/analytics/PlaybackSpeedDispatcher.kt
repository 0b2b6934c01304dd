/*
 * Passes an event snapshot, unchanged, to the listener's playback-speed-changed callback.
 */
package com.naver.prismplayer.analytics

internal object PlaybackSpeedDispatcher {
    fun dispatchPlaybackSpeed(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onPlaybackSpeedChanged(snapshot)
    }
}
