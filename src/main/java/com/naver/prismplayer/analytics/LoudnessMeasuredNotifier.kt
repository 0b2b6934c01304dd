/*
 * Captures loudness, true peak and loudness range, and passes them unchanged and in that order to
 * onLoudnessMeasured.
 */
package com.naver.prismplayer.analytics

internal class LoudnessMeasuredNotifier(
    private val loudness: Float,
    private val truePeak: Float,
    private val loudnessRange: Float
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onLoudnessMeasured(snapshot, loudness, truePeak, loudnessRange)
    }
}
