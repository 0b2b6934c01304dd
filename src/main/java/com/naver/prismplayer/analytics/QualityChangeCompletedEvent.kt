/*
 * Singleton with no payload; invoking it calls onQualityChangeCompleted with just the snapshot.
 */
package com.naver.prismplayer.analytics

internal object QualityChangeCompletedEvent : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onQualityChangeCompleted(snapshot)
    }

}
