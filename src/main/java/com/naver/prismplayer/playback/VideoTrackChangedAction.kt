package com.naver.prismplayer.playback

import com.naver.prismplayer.playback.track.VideoTrackInfo

/**
 * Carries one track info value, delivered identically to every listener.
 */
internal class VideoTrackChangedAction(private val track: VideoTrackInfo) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onVideoTrackChanged(this.track)
    }
}
