/*
 * Reads QoeAnalytics.TRACE afresh each time it is invoked, without caching.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Provides trace flag.
 */
internal object TraceFlagProvider : () -> Boolean {
    override fun invoke(): Boolean = QoeAnalytics.TRACE
}
