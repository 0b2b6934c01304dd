/*
 * Stateless function object that calls adSkip on every Event it is given.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Reports ad skip.
 */
internal object AdSkipReporter : (Event) -> Unit {
    override fun invoke(event: Event) = event.adSkip()
}
