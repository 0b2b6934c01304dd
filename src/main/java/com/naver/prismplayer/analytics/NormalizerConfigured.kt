/*
 * Captures a normalizer mode and gain; invoking it passes both, in that order after the snapshot,
 * to onNormalizerConfigured.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.core.effect.Normalizer.NormalizerMode

internal class NormalizerConfigured(
    private val mode: NormalizerMode,
    private val gain: Float
) : (AnalyticsListener, EventSnippet2) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onNormalizerConfigured(snapshot, mode, gain)
    }

}
