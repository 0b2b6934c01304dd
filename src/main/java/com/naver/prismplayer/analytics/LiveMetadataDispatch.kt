/*
 * Wraps one metadata value of any type and delivers it, with the snapshot, to a listener's
 * live-metadata callback.
 */
package com.naver.prismplayer.analytics

/**
 * The metadata is forwarded as is.
 */
private class LiveMetadataDispatch(private val meta: Any) :
    Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onLiveMetadataChanged(snapshot, meta)
}
