/*
 * Wraps an audio track and forwards it to onAudioTrackChanged, so the listener call can be queued
 * and run later for any listener.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.core.track.AudioTrack

internal class AudioTrackChangedAction(private val track: AudioTrack) : (PlayerEventListener) -> Unit {
    override fun invoke(listener: PlayerEventListener) {
        listener.onAudioTrackChanged(this.track)
    }
}
