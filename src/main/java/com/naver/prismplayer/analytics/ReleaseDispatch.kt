/*
 * Module-visible stateless singleton that forwards the snapshot to a listener's release callback.
 */
package com.naver.prismplayer.analytics

internal object ReleaseDispatch : Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onRelease(snapshot)
}
