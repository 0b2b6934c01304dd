/*
 * Copies the trackId of the MultiTrack given at construction into an event.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.MultiTrack

internal class MultiTrackIdSetter(private val multiTrack: MultiTrack) : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.multiTrackId(multiTrack.trackId)
    }
}
