/*
 * Stateless singleton that tells a listener, with the snapshot, that the first frame rendered.
 */
package com.naver.prismplayer.analytics

private object FirstFrameDispatch : Function2<AnalyticsListener, EventSnippet, Unit> {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) =
        listener.onRenderedFirstFrame(snapshot)
}
