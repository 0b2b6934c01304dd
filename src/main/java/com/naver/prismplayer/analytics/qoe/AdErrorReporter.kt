/*
 * Stateless function object that calls adError on each Event it receives.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Reports ad error.
 */
internal object AdErrorReporter : (Event) -> Unit {
    override fun invoke(event: Event) = event.adError()
}
