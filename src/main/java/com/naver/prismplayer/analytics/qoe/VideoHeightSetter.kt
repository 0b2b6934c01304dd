/*
 * Holds a fixed height and passes it to videoHeight on every Event.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Sets video height.
 */
internal class VideoHeightSetter(private val height: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.videoHeight(height)
    }
}
