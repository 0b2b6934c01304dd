/*
 * Module-visible stateless singleton that forwards the snapshot to a listener's snapshot-only init
 * callback.
 */
package com.naver.prismplayer.analytics

internal object InitDispatch : Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onInit(snapshot)
}
