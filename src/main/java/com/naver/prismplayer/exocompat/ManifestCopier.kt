package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.Period
import com.google.android.exoplayer2.source.dash.manifest.Representation
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist

/**
 * Copies ExoPlayer manifests with some parts replaced (ExoPlayer's own copy() only filters by
 * stream keys), and maps between the player's track types (0 video, 1 audio, 2 text) and
 * ExoPlayer's C.TRACK_TYPE_*.
 */
internal object ManifestCopier {

    /** The resolution class of a video format (its shorter side), or -1 when the size is unknown. */
    fun resolutionOf(format: Format): Int {
        val width = format.width
        val height = format.height
        return when {
            width > 0 && height > 0 -> minOf(width, height)
            height > 0 -> height
            else -> -1
        }
    }

    /** The height of a video format, or -1 when unknown. */
    fun heightOf(format: Format): Int = if (format.height > 0) format.height else -1

    /** The same multivariant playlist with only [variants] as its variants (and the given flag). */
    fun copyPlaylist(
        playlist: HlsMultivariantPlaylist,
        variants: List<HlsMultivariantPlaylist.Variant> = playlist.variants,
        hasIndependentSegments: Boolean = playlist.hasIndependentSegments
    ): HlsMultivariantPlaylist = HlsMultivariantPlaylist(
        playlist.baseUri,
        playlist.tags,
        variants,
        playlist.videos,
        playlist.audios,
        playlist.subtitles,
        playlist.closedCaptions,
        playlist.muxedAudioFormat,
        playlist.muxedCaptionFormats,
        hasIndependentSegments,
        playlist.variableDefinitions,
        playlist.sessionKeyDrmInitData
    )

    /** The same DASH manifest with [periods] as its periods. */
    fun copy(
        manifest: DashManifest,
        periods: List<Period> = List(manifest.periodCount) { manifest.getPeriod(it) }
    ): DashManifest = DashManifest(
        manifest.availabilityStartTimeMs,
        manifest.durationMs,
        manifest.minBufferTimeMs,
        manifest.dynamic,
        manifest.minUpdatePeriodMs,
        manifest.timeShiftBufferDepthMs,
        manifest.suggestedPresentationDelayMs,
        manifest.publishTimeMs,
        manifest.programInformation,
        manifest.utcTiming,
        manifest.serviceDescription,
        manifest.location,
        periods
    )

    /** The same adaptation set with [representations] as its representations. */
    fun copy(
        adaptationSet: AdaptationSet,
        representations: List<Representation> = adaptationSet.representations
    ): AdaptationSet = AdaptationSet(
        adaptationSet.id,
        adaptationSet.type,
        representations,
        adaptationSet.accessibilityDescriptors,
        adaptationSet.essentialProperties,
        adaptationSet.supplementalProperties
    )

    /** Passes [manifest] through each interceptor in order; none leaves it as it is. */
    fun applyInterceptors(
        manifest: DashManifest,
        interceptors: List<(DashManifest) -> DashManifest>?
    ): DashManifest = interceptors?.fold(manifest) { current, interceptor -> interceptor(current) } ?: manifest

    /** The player's track type (0 video, 1 audio, 2 text) as ExoPlayer's track type. */
    fun toExoTrackType(trackType: Int): Int = when (trackType) {
        0 -> C.TRACK_TYPE_VIDEO
        1 -> C.TRACK_TYPE_AUDIO
        2 -> C.TRACK_TYPE_TEXT
        else -> C.TRACK_TYPE_UNKNOWN
    }

    /** ExoPlayer's track type as the player's (0 video, 1 audio, 2 text, -1 other). */
    fun toTrackType(exoTrackType: Int): Int = when (exoTrackType) {
        C.TRACK_TYPE_VIDEO -> 0
        C.TRACK_TYPE_AUDIO -> 1
        C.TRACK_TYPE_TEXT -> 2
        else -> -1
    }
}
