/*
 * Records integrated loudness and loudness difference on an event.
 */
package com.naver.prismplayer.analytics.qoe

internal class LoudnessSetter(
    private val integratedLoudness: Float,
    private val loudnessDifference: Float
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // toLong truncates toward zero, so -23.7 becomes -23.
        event.audioOutputIntegratedLoudness(integratedLoudness.toLong())
        event.audioLoudnessDifference(loudnessDifference.toLong())
    }
}
