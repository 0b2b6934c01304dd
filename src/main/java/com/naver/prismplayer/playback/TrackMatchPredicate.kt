/*
 * Matches a stream when its track id equals the id of the audio track supplied at construction.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.core.track.AudioTrack

internal class TrackMatchPredicate(
        private val track: AudioTrack
) : (MediaStream) -> Boolean {
    override fun invoke(stream: MediaStream): Boolean = stream.track.id == track.id
}
