/*
 * Reports a live status transition to a listener.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.live.LiveStatus

internal class LiveStatusNotifier(
        private val previous: LiveStatus,
        private val current: LiveStatus
) : (PlayerEventListener) -> Unit {
    /**
     * The constructor takes previous first, but the callback receives current first.
     */
    override fun invoke(listener: PlayerEventListener) = listener.onLiveStatusChanged(current, previous)
}
