/*
 * Singleton callable that forwards only the snapshot to the listener's onBatteryChanged.
 */
package com.naver.prismplayer.analytics

internal object BatteryChanged : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onBatteryChanged(snapshot)
    }
}
