/*
 * Delivers one captured player load error, together with the snapshot passed in, to a listener's
 * onLoadError.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.PlayerError

internal class LoadErrorNotifier(
    private val error: PlayerError
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onLoadError(snapshot, error)
    }
}
