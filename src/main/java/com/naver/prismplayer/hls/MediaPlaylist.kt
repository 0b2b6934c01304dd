/*
 * Describes one media playlist for the master, defaulting to a version 3 VOD video playlist with
 * no segments or encryption; the getters below derive its group id and display name from the
 * track.
 */
package com.naver.prismplayer.hls

import com.naver.prismplayer.EncryptionInfo
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.TextTrack
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.hls.model.HlsSegmentInfo

/**
 * One media playlist of an HLS master: its URL, the [track] it carries and its segments' template,
 * whether it is complete ([contentType]) and how its segments are encrypted ([encryption]; null: not).
 */
data class MediaPlaylist @JvmOverloads constructor(
    val url: String,
    val track: Track,
    val type: MediaType = MediaType.VIDEO,
    val version: Int = 3,
    val segmentInfo: HlsSegmentInfo? = null,
    val contentType: PlaylistType = PlaylistType.VOD,
    val encryption: EncryptionInfo? = null
) {
    /**
     * uri and mediaType only alias url and type, so both spellings read the same constructor
     * values.
     */
    val uri: String get() = url
    val mediaType: MediaType get() = type

    /** The rendition group the master playlist names the playlist in. */
    val groupId: String? get() = track.extras[MediaPlaylist2.GROUP_ID] as? String

    /**
     * Audio tracks give their name, or their label when the name is null; text tracks give their
     * label; other tracks give null.
     */
    val name: String?
        get() = when (track) {
            is AudioTrack -> track.name ?: track.label
            is TextTrack -> track.label
            else -> null
        }
}
