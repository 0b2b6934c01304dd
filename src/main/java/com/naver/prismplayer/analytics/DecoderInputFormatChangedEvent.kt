/*
 * Carries the Track whose decoder input format changed and passes it, with the snapshot, to
 * onDecoderInputFormatChanged.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.core.track.Track

internal class DecoderInputFormatChangedEvent(private val track: Track) : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onDecoderInputFormatChanged(snapshot, track)
    }

}
