/*
 * Sends each snapshot to onUserInteraction along with the action string fixed at construction.
 */
package com.naver.prismplayer.analytics

internal class UserInteractionDispatcher(
    private val action: String
) {
    fun dispatchUserInteraction(listener: AnalyticsListener, snapshot: EventSnippet) {
        listener.onUserInteraction(snapshot, action)
    }
}
