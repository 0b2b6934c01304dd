/*
 * Wraps an analytics listener so that events from a clip-adjusted timeline reach it with corrected
 * values. When clipping loads, it registers an interceptor that rewrites each snippet with
 * applyClip, and every seek callback shifts its positions by clip.start before forwarding. The
 * interceptor is unregistered on timeline change and on reset, so clip corrections stop once that
 * content is left.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.Clip

/**
 * [Clip]에 의해 변조되는 Timeline 컨텐츠에 대한 Analytics 이벤트 보정
 *
 */
class ClipAnalytics(baseAnalytics: AnalyticsListener, private val clip: Clip) :
    EventTracker(baseAnalytics) {

    /**
     * Kept so the exact lambda that was registered can be passed back to unregisterInterceptor;
     * null means none is registered.
     */
    private var interceptor: ((EventSnippet2) -> EventSnippet2)? = null

    /**
     * Shifts a seek position by clip.start so it matches the clip-adjusted timeline; positions
     * from an empty snippet pass through unchanged.
     */
    private fun adjustPosition(position: Long, eventSnippet: EventSnippet2): Long {
        return if (!eventSnippet.isEmpty) position + clip.start else position
    }

    private fun removeInterceptor() {
        interceptor?.let {
            unregisterInterceptor(it)
        }
        // Clearing the field makes a second call, such as reset after a timeline change, a no-op.
        interceptor = null
    }

    override fun onClippingLoaded(eventSnippet: EventSnippet2, realDurationMs: Long) {
        interceptor = {
            it.applyClip(clip, realDurationMs)
        }

        // The lambda captures realDurationMs from this load, so every snippet it rewrites reports
        // that real duration.
        registerInterceptors(interceptor!!)

        super.onClippingLoaded(eventSnippet, realDurationMs)
    }

    override fun onSeekFinished(eventSnippet: EventSnippet2, position: Long) {
        super.onSeekFinished(
            eventSnippet,
            adjustPosition(position, eventSnippet)
        )
    }

    override fun onSeekStarted(eventSnippet: EventSnippet2, targetPosition: Long) {
        super.onSeekStarted(
            eventSnippet,
            adjustPosition(targetPosition, eventSnippet)
        )
    }

    /**
     * With clip.start 10000, target 5000 and current 2000 on a non-empty snippet, super receives
     * 15000 and 12000.
     */
    override fun onSeekStarted(
        eventSnippet: EventSnippet2,
        targetPosition: Long,
        currentPosition: Long) {

        super.onSeekStarted(
            eventSnippet,
            adjustPosition(targetPosition, eventSnippet),
            adjustPosition(currentPosition, eventSnippet)
        )
    }

    override fun onTimelineChanged(
        oldEventSnippet: EventSnippet2,
        newEventSnippet: EventSnippet2) {

        // Removed before forwarding, whereas onReset forwards first and removes afterwards.
        removeInterceptor()

        super.onTimelineChanged(oldEventSnippet, newEventSnippet)
    }

    override fun onReset(eventSnippet: EventSnippet2) {
        super.onReset(eventSnippet)

        removeInterceptor()
    }
}
