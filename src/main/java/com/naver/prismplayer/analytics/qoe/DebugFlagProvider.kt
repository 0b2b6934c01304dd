/*
 * Reads QoeAnalytics.DEBUG on every invocation rather than caching it once.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Provides debug flag.
 */
internal object DebugFlagProvider : () -> Boolean {
    override fun invoke(): Boolean = QoeAnalytics.DEBUG
}
