/*
 * Stamps each Event with an adjusted log time, then calls amsApi on it.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.ad.TimeSource

/**
 * Reports ams api.
 */
internal class AmsApiReporter(
    private val logTime: Long,
    private val timeSource: TimeSource
) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // Example: logTime 5000 and elapsedTime 1200 store 3800.
        event.logTime = logTime - timeSource.elapsedTime()
        event.amsApi()
    }
}
