/*
 * Describes one playable stream: where it is, the track it carries and what its requests need.
 * videoQuality and streamType are recomputed on each read: one from the track, the other from the
 * URI. The stream itself stays unchanged; copy is the way to derive one with a different track or
 * different protections.
 */
package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.core.track.VideoTrack2

/**
 * One playable stream of a [Media]: its [uri] (an HLS/DASH manifest or a progressive file) and
 * the [track] it carries. [captions] are side-loaded text tracks of this stream.
 */
class MediaStream @JvmOverloads constructor(
    val uri: Uri,
    val track: Track,
    val extras: Map<String, Any?>? = null,
    val captions: List<MediaText>? = null,
    val queryParameters: Map<String, String>? = null,
    val contentProtections: List<ContentProtection>? = null,
    /** Where the stream comes from (the origin or CDN the play info names). */
    val sourceFrom: String? = null,
    /** Played as is: no protection and no query parameters to add to its requests. */
    val passthrough: Boolean = true,
    /** Where the stream can be downloaded for offline play; [Uri.EMPTY] when it can't. */
    val downloadUri: Uri = Uri.EMPTY
) {
    /** The video quality of this stream: its video track, or a track without size when it carries no video. */
    val videoQuality: VideoTrack2
        get() = track as? VideoTrack2 ?: VideoTrack2(track.id, track.bitrate)

    /**
     * Only track and contentProtections can change; every other field is carried over as it is.
     */
    fun copy(track: Track = this.track, contentProtections: List<ContentProtection>? = this.contentProtections): MediaStream =
        MediaStream(uri, track, extras, captions, queryParameters, contentProtections, sourceFrom, passthrough, downloadUri)

    /** The streaming form read from [uri]. */
    val streamType: StreamType
        get() = StreamType.fromUri(uri)

    /**
     * Only uri and track are printed; extras, captions, protections and the other fields are left
     * out.
     */
    override fun toString(): String = "MediaStream(uri=$uri, track=$track)"
}
