/*
 * Stateless function object that calls adClick on each Event passed to it.
 */
package com.naver.prismplayer.analytics.qoe

/**
 * Reports ad click.
 */
internal object AdClickReporter : (Event) -> Unit {
    override fun invoke(event: Event) = event.adClick()
}
