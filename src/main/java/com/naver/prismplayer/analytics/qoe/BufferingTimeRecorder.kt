/*
 * Stateless function object that calls bufferingTime on each Event it receives.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Records buffering time.
 */
internal object BufferingTimeRecorder : (Event) -> Unit {
    override fun invoke(event: Event) {
        event.bufferingTime()
    }
}
