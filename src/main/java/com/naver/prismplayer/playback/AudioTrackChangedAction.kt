package com.naver.prismplayer.playback

import com.naver.prismplayer.core.track.AudioTrack

/**
 * Track may be null, and null is forwarded to listeners rather than skipped.
 */
internal class AudioTrackChangedAction(private val track: AudioTrack?) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onAudioTrackChanged(this.track)
    }
}
