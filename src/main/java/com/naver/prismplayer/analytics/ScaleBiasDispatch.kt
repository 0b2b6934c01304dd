/*
 * Stateless singleton that forwards the snapshot to a listener's scale-bias change callback.
 */
package com.naver.prismplayer.analytics

private object ScaleBiasDispatch : Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onScaleBiasChanged(snapshot)
}
