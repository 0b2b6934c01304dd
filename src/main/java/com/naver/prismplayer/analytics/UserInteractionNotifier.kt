/*
 * Carries one interaction string and forwards it unchanged, with the snapshot, to
 * onUserInteraction.
 */
package com.naver.prismplayer.analytics

internal class UserInteractionNotifier(
    private val interaction: String
) : (AnalyticsListener, EventSnippet) -> Unit {
    override fun invoke(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onUserInteraction(snapshot, interaction)
    }
}
