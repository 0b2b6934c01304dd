/*
 * Sets an event's abr flag from the snippet's current video track.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.analytics.EventSnippet2

internal class AbrSetter(private val eventSnippet: EventSnippet2) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // A missing track reports false.
        event.abr(eventSnippet.getVideoTrack()?.isAdaptive ?: false)
    }
}
