/*
 * Captures the new live status together with the previous one and passes them to
 * onLiveStatusChanged in that order, current status first and previous second.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.live.LiveStatus

internal class LiveStatusChangedAction(private val status: LiveStatus, private val previousStatus: LiveStatus) :
    (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onLiveStatusChanged(this.status, this.previousStatus)
    }
}
