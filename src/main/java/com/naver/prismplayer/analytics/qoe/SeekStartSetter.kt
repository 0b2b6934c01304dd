/*
 * Stores a media time on each Event, then marks it as seeking with seeking(true).
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Sets seek start state.
 */
internal class SeekStartSetter(private val mediaTime: Long) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.mediaTime = mediaTime
        event.seeking(true)
    }
}
