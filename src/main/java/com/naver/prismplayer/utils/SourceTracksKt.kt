/*
 * Builds the track lists that a source turns into MediaStreams. An adaptive source gets one entry,
 * and its manifest lists the qualities; a file gets one fixed-quality entry. toTracks(uri, 720)
 * yields id and name "720p" with resolution 720, while quality 0 yields id "0" and an empty name.
 * toStreamList then carries each entry's URI, track, options and protections into a stream.
 */
package com.naver.prismplayer.utils

import android.net.Uri
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.core.track.VideoTrack2

/** A stream of a source before it becomes a [MediaStream]: its [uri], [track], request options and protections. */
class SourceTrack(
    val uri: Uri,
    val track: Track,
    val options: Map<String, Any>?,
    val protections: List<ContentProtection>?
)

/** The one adaptive track of an adaptive stream (HLS/DASH) at [uri]: its manifest tells the qualities. */
fun asTracks(
    uri: Uri,
    options: Map<String, Any>? = null,
    protections: List<ContentProtection>? = null
): List<SourceTrack> = listOf(SourceTrack(uri, VideoTrack2("adaptive", isAdaptive = true), options, protections))

/** The one track of a file of one [quality] (its resolution, 0 when unknown) at [uri]. */
fun toTracks(
    uri: Uri,
    quality: Int,
    options: Map<String, Any>? = null,
    protections: List<ContentProtection>? = null
): List<SourceTrack> = listOf(
    SourceTrack(
        uri,
        VideoTrack2(if (quality > 0) "${quality}p" else "0", resolution = quality, displayName = if (quality > 0) "${quality}p" else ""),
        options,
        protections
    )
)

/** The streams of these tracks; their options go along as each request's query parameters. */
fun List<SourceTrack>.toStreamList(): List<MediaStream> = map {
    /**
     * Option values become text through toString, so 720 gives "720" and true gives "true"; null
     * options give null query parameters.
     */
    MediaStream(
        it.uri,
        it.track,
        queryParameters = it.options?.mapValues { (_, value) -> value.toString() },
        contentProtections = it.protections
    )
}
