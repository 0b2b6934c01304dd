/*
 * Delivers one captured ad event, together with the snapshot passed in, to a listener's onAdEvent
 * callback.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.ad.AdEvent

internal class AdEventNotifier(
    private val adEvent: AdEvent
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onAdEvent(snapshot, adEvent)
    }
}
