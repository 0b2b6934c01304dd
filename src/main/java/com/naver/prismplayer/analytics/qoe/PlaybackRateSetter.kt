/*
 * Writes the snippet's playback rate into an event, reading it again on every invocation.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.analytics.EventSnippet2

internal class PlaybackRateSetter(private val eventSnippet: EventSnippet2) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.playbackRate(eventSnippet.getPlaybackRate())
    }
}
