package com.naver.prismplayer.analytics

import com.naver.prismplayer.playback.AnalyticsEvent

/**
 * The normalizer mode goes before the target loudness; the listener receives them in exactly this order.
 */
class NormalizerConfiguredRef(private val event: AnalyticsEvent.NormalizerConfigured) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        dispatchNormalizerConfigured(listener, snapshot)
    }

    fun dispatchNormalizerConfigured(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onNormalizerConfigured(snapshot, event.mode, event.targetLoudness)
    }
}
