package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.util.MimeTypes
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.TextTrack
import com.naver.prismplayer.core.track.TrackBundle
import com.naver.prismplayer.core.track.VideoTrack

/**
 * The tracks of prepared ExoPlayer track groups, sorted into video, audio and text. A format
 * without an id is named "group:track".
 */
@Suppress("DEPRECATION")
internal fun TrackGroupArray.toTrackBundle(): TrackBundle {
    val videoTracks = mutableListOf<VideoTrack>()
    val audioTracks = mutableListOf<AudioTrack>()
    val textTracks = mutableListOf<TextTrack>()
    for (groupIndex in 0 until length) {
        val group = get(groupIndex)
        for (trackIndex in 0 until group.length) {
            val format = group.getFormat(trackIndex)
            val id = format.id ?: "$groupIndex:$trackIndex"
            when (trackTypeOf(format)) {
                C.TRACK_TYPE_VIDEO -> videoTracks.add(
                    VideoTrack(
                        id,
                        ManifestCopier.resolutionOf(format).takeIf { it > 0 } ?: VideoTrack.RESOLUTION_EMPTY,
                        kbps = format.bitrate.coerceAtLeast(0) / 1000.0,
                        width = format.width.coerceAtLeast(0),
                        height = format.height.coerceAtLeast(0),
                        frameRate = format.frameRate.coerceAtLeast(0f)
                    )
                )
                C.TRACK_TYPE_AUDIO -> audioTracks.add(
                    AudioTrack(
                        id,
                        bitrate = format.bitrate.coerceAtLeast(0),
                        name = format.language ?: format.label,
                        label = format.label,
                        language = format.language,
                        channelCount = format.channelCount.coerceAtLeast(0),
                        sampleRate = format.sampleRate.coerceAtLeast(0),
                        mimeType = format.sampleMimeType,
                        codecs = format.codecs,
                        containerMimeType = format.containerMimeType
                    )
                )
                C.TRACK_TYPE_TEXT -> textTracks.add(
                    TextTrack(id, format.label, format.language, 0, format.sampleMimeType)
                )
            }
        }
    }
    return TrackBundle(videoTracks, audioTracks, textTracks)
}

private fun trackTypeOf(format: Format): Int {
    val byMime = MimeTypes.getTrackType(format.sampleMimeType)
    return if (byMime != C.TRACK_TYPE_UNKNOWN) byMime else MimeTypes.getTrackType(format.containerMimeType)
}
