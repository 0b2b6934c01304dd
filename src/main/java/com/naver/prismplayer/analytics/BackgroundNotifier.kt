/*
 * A stateless singleton that forwards only the snapshot to a listener's onBackground.
 */
package com.naver.prismplayer.analytics

internal object BackgroundNotifier : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onBackground(snapshot)
    }
}
