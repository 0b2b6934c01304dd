package com.naver.prismplayer.playback

import com.naver.prismplayer.core.track.AudioTrack

/**
 * Forwards the track to each listener, one listener per call.
 */
internal class AudioTrackChangedNotifier(
        private val track: AudioTrack
) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) = listener.onAudioTrackChanged(track)
}
