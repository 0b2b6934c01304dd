/*
 * Singleton that takes no data and calls onPowerConnectivityChanged with the snapshot only.
 */
package com.naver.prismplayer.analytics

internal object PowerConnectivityChangedEvent : (AnalyticsListener, EventSnippet2) -> Unit {

    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onPowerConnectivityChanged(snapshot)
    }

}
