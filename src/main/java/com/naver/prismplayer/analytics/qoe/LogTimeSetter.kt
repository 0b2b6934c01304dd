/*
 * Stamps an event with the snippet's current log time, zeroes its mediaTime, and calls liveApi or
 * playApi with no argument, chosen by isLive.
 */
package com.naver.prismplayer.analytics.qoe

import com.naver.prismplayer.analytics.EventSnippet2

internal class LogTimeSetter(
    private val eventSnippet: EventSnippet2,
    private val isLive: Boolean
) : (Event) -> Unit {

    override fun invoke(event: Event) {
        event.run {
            logTime = eventSnippet.getLogTime()
            mediaTime = 0
            if (isLive) {
                liveApi()
            } else {
                playApi()
            }
        }
    }
}
