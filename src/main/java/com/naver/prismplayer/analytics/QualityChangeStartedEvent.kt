/*
 * Singleton with no payload whose invoke calls onQualityChangeStarted with only the given
 * snapshot.
 */
package com.naver.prismplayer.analytics

internal object QualityChangeStartedEvent : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onQualityChangeStarted(snapshot)
    }

}
