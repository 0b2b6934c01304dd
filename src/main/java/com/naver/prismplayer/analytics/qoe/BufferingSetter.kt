/*
 * A shared singleton that passes true to each event's bufferingTime.
 */
package com.naver.prismplayer.analytics.qoe

internal object BufferingSetter : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.bufferingTime(true)
    }
}
