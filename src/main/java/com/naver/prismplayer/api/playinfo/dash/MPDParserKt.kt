/*
 * Parses DASH MPD text into an MPD model and turns every failure into a PlayerError. runThrowing
 * wraps the whole parse, so callers only ever see PlayerError from it. parse walks each period's
 * adaptation sets and keeps video and audio representations as tracks and text sets as subtitles.
 * It then turns each period's event streams into trackings keyed by message URL, with times in
 * absolute seconds.
 */
@file:JvmName("MPDParserKt")

package com.naver.prismplayer.api.playinfo.dash

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.playback.toException
import org.xmlpull.v1.XmlPullParserException

// Any failure that is not already a PlayerError is rethrown as a parse error.
private inline fun <R> runThrowing(block: () -> R): R {
    return try {
        block()
    } catch (t: Throwable) {
        // A PlayerError passes through unchanged so a code raised inside the block keeps its
        // meaning; XML pull errors become INVALID_XML, all others become UNSPECIFIED, and the
        // original is kept as the cause.
        throw when (t) {
            is PlayerError -> t
            is XmlPullParserException -> ErrorCode.Io.Dash.INVALID_XML.toException(
                t.message,
                cause = t
            )
            else -> ErrorCode.Io.Dash.UNSPECIFIED.toException(
                t.message,
                cause = t,
            )
        }
    }
}

/**
 * Reads a DASH MPD: the standard manifest through ExoPlayer's parser, its video and audio
 * representations as tracks, its text adaptation sets as [Subtitle]s and its periods' event streams
 * as [Tracking]s (one per event and URL, an event's message being the URL it calls).
 */
class MPDParser {

    /** The MPD of [text], read from [baseUrl] (empty for an MPD given as text); a malformed one fails as [ErrorCode.Io.Dash]. */
    fun parse(baseUrl: String, text: String): MPD? = runThrowing {
        // An empty baseUrl gives Uri.EMPTY instead of being parsed.
        val manifestUri = if (baseUrl.isEmpty()) Uri.EMPTY else Uri.parse(baseUrl)
        val manifest = DashManifestParser().parse(manifestUri, text.byteInputStream())
        val representations = mutableListOf<Representation>()
        val subtitles = mutableListOf<Subtitle>()
        val trackings = mutableListOf<Tracking>()
        for (periodIndex in 0 until manifest.periodCount) {
            val period = manifest.getPeriod(periodIndex)
            for (adaptationSet in period.adaptationSets) {
                for (representation in adaptationSet.representations) {
                    val format = representation.format
                    // A representation without a format id gets its adaptation set id plus the
                    // number of video and audio representations collected so far across all
                    // periods; for example, set "2" with three already collected gives "2:3".
                    val id = format.id ?: "${adaptationSet.id}:${representations.size}"
                    when (adaptationSet.type) {
                        // Bitrate, size and frame rate are clamped at zero because ExoPlayer's
                        // Format marks unknown values with the negative NO_VALUE.
                        C.TRACK_TYPE_VIDEO -> representations += Representation(
                            id,
                            VideoTrack2(
                                id,
                                format.bitrate.coerceAtLeast(0),
                                width = format.width.coerceAtLeast(0),
                                height = format.height.coerceAtLeast(0),
                                frameRate = format.frameRate.coerceAtLeast(0f),
                                mimeType = format.sampleMimeType,
                                codecs = format.codecs,
                                containerMimeType = format.containerMimeType
                            )
                        )
                        C.TRACK_TYPE_AUDIO -> representations += Representation(
                            id,
                            AudioTrack(
                                id,
                                format.bitrate.coerceAtLeast(0),
                                label = format.label,
                                language = format.language,
                                channelCount = format.channelCount.coerceAtLeast(0),
                                sampleRate = format.sampleRate.coerceAtLeast(0),
                                mimeType = format.sampleMimeType,
                                codecs = format.codecs,
                                containerMimeType = format.containerMimeType
                            )
                        )
                        // The subtitle source is the representation's first base URL, or null if
                        // it has none, and the MIME type falls back to the container type; track
                        // types other than video, audio and text are skipped.
                        C.TRACK_TYPE_TEXT -> subtitles += Subtitle(
                            format.language,
                            Subtitle.Source(representation.baseUrls.firstOrNull()?.url),
                            Subtitle.Creator(
                                format.label,
                                format.sampleMimeType ?: format.containerMimeType
                            )
                        )
                    }
                }
            }
            // The period start is converted from ms to seconds so that event times become absolute
            // within the manifest.
            val periodStartSeconds = period.startMs / 1000.0
            for (eventStream in period.eventStreams) {
                // Streams with an empty value are skipped; the value becomes the Tracking's event
                // name, such as the "progress" that ProgressEventMapper looks for.
                val event = eventStream.value.takeIf { it.isNotEmpty() } ?: continue
                // Events are grouped by their message decoded as UTF-8 and trimmed, and each time
                // is the period start plus the presentation time. For example, a period starting
                // at 10000 ms with an event at 5_000_000 µs gives 15.0. Blank messages are
                // dropped, leaving one Tracking per distinct URL.
                eventStream.events.indices
                    .groupBy({ String(eventStream.events[it].messageData, Charsets.UTF_8).trim() }) {
                        periodStartSeconds + eventStream.presentationTimesUs[it] / 1_000_000.0
                    }
                    .filterKeys { it.isNotEmpty() }
                    .forEach { (url, times) -> trackings += Tracking(event, url, times) }
            }
        }
        // The MPD keeps the base URL, the raw text and ExoPlayer's manifest next to the derived
        // lists.
        MPD(baseUrl, text, manifest, representations, subtitles, trackings)
    }
}
