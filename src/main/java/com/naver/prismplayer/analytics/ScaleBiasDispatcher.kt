/*
 * Passes an event snapshot, unchanged, to the listener's scale-bias-changed callback.
 */
package com.naver.prismplayer.analytics

internal object ScaleBiasDispatcher {
    fun dispatchScaleBias(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onScaleBiasChanged(snapshot)
    }
}
