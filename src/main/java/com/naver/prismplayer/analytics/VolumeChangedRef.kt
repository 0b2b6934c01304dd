/*
 * Stateless singleton forwarding a listener and snapshot to onVolumeChanged; no volume value is
 * stored or passed.
 */
package com.naver.prismplayer.analytics

object VolumeChangedRef : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchVolumeChanged(listener, snapshot)
    }

    fun dispatchVolumeChanged(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onVolumeChanged(snapshot)
    }
}
