/*
 * Holds the PlayerError behind a failed quality change and passes it, with the snapshot, to
 * onQualityChangeError.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.PlayerError

internal class QualityChangeErrorEvent(private val playerError: PlayerError) : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onQualityChangeError(snapshot, playerError)
    }

}
