/*
 * Carries a boolean timeline flag and passes it unchanged to the listener's onTimelineChanged.
 */
package com.naver.prismplayer.playback

internal class TimelineChangedAction(private val timelineChanged: Boolean) :
    (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onTimelineChanged(this.timelineChanged)
    }
}
