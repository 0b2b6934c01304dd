package com.naver.prismplayer.analytics.qoe

/**
 * Reports ams api with log time.
 */
internal class LogTimeAmsApiReporter(private val logTime: Long) : (Event) -> Unit {
    override fun invoke(event: Event) {
        // Overwrites any existing log time before amsApi(true) runs.
        event.logTime = logTime
        event.amsApi(true)
    }
}
