/*
 * Tests whether a stream lists an NCG content protection; a stream with no protection list yields
 * false.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.MediaStream

internal object NcgTrackPredicate : (MediaStream) -> Boolean {
    override fun invoke(stream: MediaStream): Boolean =
        stream.contentProtections?.any { it.scheme == DrmScheme.NCG } ?: false
}
