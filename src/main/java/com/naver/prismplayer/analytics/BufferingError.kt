/*
 * Captures a flag and a PlayerError, then on invoke hands both, after the snapshot, to
 * onBufferingError.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.PlayerError

internal class BufferingError(private val value: Boolean, private val error: PlayerError) : (AnalyticsListener, EventSnippet2) -> Unit{
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onBufferingError(snapshot, value, error)
    }

}
