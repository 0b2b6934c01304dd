/*
 * Delivers one captured ad error, together with the snapshot passed in, to a listener's onAdError
 * callback.
 */
package com.naver.prismplayer.analytics

import com.naver.prismplayer.ad.AdError

internal class AdErrorNotifier(
    private val error: AdError
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onAdError(snapshot, error)
    }
}
