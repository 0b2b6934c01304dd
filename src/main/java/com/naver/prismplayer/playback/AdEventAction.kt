/*
 * Holds one ad event and hands it to a listener's onAdEvent whenever the action is applied to that
 * listener.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.ad.AdEvent

internal class AdEventAction(private val event: AdEvent) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onAdEvent(this.event)
    }
}
