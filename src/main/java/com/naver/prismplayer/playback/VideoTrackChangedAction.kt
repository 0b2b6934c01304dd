/*
 * Forwards a player.quality VideoTrack to onVideoTrackChanged, separate from the quality-change
 * action that uses the core.track type.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.player.quality.VideoTrack

internal class VideoTrackChangedAction(private val track: VideoTrack) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onVideoTrackChanged(this.track)
    }
}
