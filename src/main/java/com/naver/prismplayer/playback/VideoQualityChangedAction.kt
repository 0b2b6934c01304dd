/*
 * Reports a quality change by handing a core.track VideoTrack to onVideoQualityChanged, a
 * different VideoTrack type from the track-change action.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.core.track.VideoTrack

internal class VideoQualityChangedAction(private val track: VideoTrack) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onVideoQualityChanged(this.track)
    }
}
