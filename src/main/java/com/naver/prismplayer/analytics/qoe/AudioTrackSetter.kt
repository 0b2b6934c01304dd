package com.naver.prismplayer.analytics.qoe

/**
 * Sets audio track number on Event.
 */
internal class AudioTrackSetter(private val trackNumber: Int) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // The track number is passed as given, with no range check here.
        event.audioTrackNumber(trackNumber)
    }
}
