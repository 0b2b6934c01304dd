/*
 * Keeps a decoder's track type, name and initialization time, and passes them with the snapshot to
 * onDecoderInitialized.
 */
package com.naver.prismplayer.analytics

internal class DecoderInitializedEvent(private val trackType: Int,
                              private val decoderName: String,
                              private val initializedAtMs: Long) : (AnalyticsListener, EventSnippet2) -> Unit {

    /**
     * The same stored values go to every listener this instance is invoked on.
     */
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet2) {
        listener.onDecoderInitialized(snapshot, trackType, decoderName, initializedAtMs)
    }

}
