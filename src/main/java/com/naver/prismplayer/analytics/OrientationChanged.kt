/*
 * Carries no data; its single shared instance forwards just the snapshot to onOrientationChanged.
 */
package com.naver.prismplayer.analytics

internal object OrientationChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onOrientationChanged(snapshot)
    }
}
