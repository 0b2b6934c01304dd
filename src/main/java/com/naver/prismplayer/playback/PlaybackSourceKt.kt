/*
 * Turns a Media into something playable: createPlaybackSource builds one session per entry when
 * the media carries several items and concatenates them, otherwise it builds a single session for
 * the media itself. createPlaybackSession picks a stream set and works out a fallback video
 * resolution and audio bitrate from the selected tracks. selectStream then uses those fallbacks to
 * choose the adaptive stream. Missing track selections are filled in before a
 * DefaultMediaStreamSource is built. For ad media the manifest, ad stream, multi-track template
 * and content id are dropped.
 */
package com.naver.prismplayer.playback

import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.StreamType
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.util.ListUtils
import com.naver.prismplayer.util.findMediaStream
import kotlin.math.abs

fun createPlaybackSession(
    media: Media,
    selectedTracks: Map<Int, String?> = emptyMap(),
    playbackParams: PlaybackParams? = null,
    adaptiveBlackList: Boolean = PlayerWorkarounds.isMyaU29Model
): DefaultMediaStreamSource {
    val streamSets = media.streamSets
    if (streamSets.isEmpty()) {
        throw IllegalArgumentException("streamSets are empty")
    }
    // Falls back from the given params to the default params, then to 720; a selected video track
    // can still replace it below.
    var fallbackVideoResolution = playbackParams?.videoResolution
        ?: PlaybackParams.DEFAULT.videoResolution
        ?: 720 // the selector's default resolution
    // track keys: 0 = video, 1 = audio
    val adaptationSet = selectedTracks[0]
        ?: selectedTracks[1]
    // The video id, or the audio id when no video is selected, is looked up among the stream sets;
    // a miss gives -1, which getOrNull turns into null.
    val adaptationSetIndex = if (adaptationSet != null) {
        ListUtils.findWithIndex(streamSets, adaptationSet)?.second ?: -1
    } else {
        -1
    }
    // Tries the matched set, then the first HLS or DASH set, then any set, each only if it has
    // streams; throws when every set is empty.
    val streamGroup = streamSets.getOrNull(adaptationSetIndex).takeIf { it?.mediaStreams.orEmpty().isNotEmpty() }
        ?: streamSets.firstOrNull { it.type == StreamType.HLS || it.type == StreamType.DASH }.takeIf { it?.mediaStreams.orEmpty().isNotEmpty() }
        ?: streamSets.firstOrNull { it.mediaStreams.isNotEmpty() }
        ?: throw IllegalStateException("MediaStreams are empty")
    // Looked up by id, so when several sets share an id the first one's index is used.
    val adaptiveStreamSetIndex = streamSets.indexOfFirst { it.id == streamGroup.id }
    val videoTrackId = selectedTracks[0]
    if (videoTrackId != null) {
        // a selected video track overrides the requested resolution
        val resolution = (streamSets.findMediaStream { it.track.id == videoTrackId }?.track as? VideoTrack2)?.resolution
        // Only a positive resolution replaces the fallback; a selected 1080 track makes the
        // fallback 1080.
        if (resolution != null && resolution > 0) {
            fallbackVideoResolution = resolution
        }
    }
    val audioTrackId = selectedTracks[1]
    // A selected audio id that matches no stream also falls back to 128000.
    val fallbackAudioBitrate = if (audioTrackId != null) {
        streamSets.findMediaStream { it.track.id == audioTrackId }?.track?.bitrate ?: 128000
    } else {
        128000
    }
    val adaptiveStream = selectStream(streamGroup.mediaStreams, fallbackVideoResolution, fallbackAudioBitrate, adaptiveBlackList)
    val newAdaptiveTracks = selectedTracks.toMutableMap()
    // Ad media stores explicit null entries for keys 2 and 3.
    if (media.legacyIsAd) {
        newAdaptiveTracks[2] = null
        newAdaptiveTracks[3] = null
    }
    // Only when nothing was selected does the chosen stream become the selection; a video pick
    // also selects audio from the same group.
    if (adaptationSet == null) {
        val adaptiveTrack = adaptiveStream.track
        if (adaptiveTrack is VideoTrack2) {
            newAdaptiveTracks[0] = adaptiveStream.track.id
            val audioTracks = streamGroup.mediaStreams.mapNotNull { it.track as? AudioTrack }
            if (audioTracks.isNotEmpty()) {
                // prefer an adaptive audio track, otherwise the one closest to 128 kbps
                val audioId = audioTracks.firstOrNull { it.isAdaptive }?.id
                    ?: audioTracks.minByOrNull { abs(it.bitrate - 128000) }?.id
                // With non-adaptive tracks of 96000 and 192000, the distances are 32000 and 64000,
                // so the 96000 track is chosen.
                newAdaptiveTracks[1] = audioId
            }
        } else if (adaptiveTrack is AudioTrack) {
            newAdaptiveTracks[1] = adaptiveStream.track.id
        }
    }
    val multiTrackUrlTemplate = if (media.legacyIsAd) null else media.multiTrackSet?.urlTemplate
    val textTracks = media.textTracks
    // The normalizer is passed on only when the AUDIO_PROCESSOR feature is present.
    val audioNormalizeParam = if (media.features.orEmpty().contains(PlayerFeature.AUDIO_PROCESSOR)) {
        media.normalizer
    } else {
        null
    }
    val isLive = media.isLive
    val adStream = if (media.legacyIsAd) null else media.adStream
    val resource = media.dataSpec
    val dimension = media.dimension
    val manifestResource = if (media.legacyIsAd) null else media.manifest
    var features: Set<PlayerFeature> = media.features.orEmpty()
    // INDEPENDENT_SEGMENTS survives only for vendor "NAVER" in any case; a null vendor drops it
    // too.
    if (!"NAVER".equals(media.vendor, ignoreCase = true)) {
        features = features.filterNot { it == PlayerFeature.INDEPENDENT_SEGMENTS }.toSet()
    }
    val source = DefaultMediaStreamSource(
        streamSets, multiTrackUrlTemplate, textTracks,
        audioNormalizeParam, isLive, mutableMapOf(), adaptiveStream, newAdaptiveTracks,
        adaptiveStreamSetIndex, features, manifestResource, adStream, resource,
        dimension
    )
    // Live and ad sources carry no media id.
    source.mediaId = if (!isLive && !media.legacyIsAd) {
        media.content.mediaId
    } else {
        null
    }
    source.isAd = media.legacyIsAd
    if (media.extra.isNotEmpty()) {
        source.extra.putAll(media.extra)
    }
    return source
}

/**
 * The caller passes a non-empty list, so the streams.first() fallback has an element.
 */
private fun selectStream(
    streams: List<MediaStream>,
    fallbackVideoResolution: Int,
    fallbackAudioBitrate: Int = 128000,
    adaptiveBlackList: Boolean = false
): MediaStream {
    val policy = {
        if (streams.all { it.track is AudioTrack }) {
            // For a 128000 fallback and bitrates 64000 and 160000, the distances are 64000 and
            // 32000, so 160000 wins.
            streams.minByOrNull { abs(it.track.bitrate - fallbackAudioBitrate) } ?: streams.first()
        } else {
            VideoQualitySelector.selectStream(
                streams, fallbackVideoResolution, VideoQualitySelector.SelectionPolicy.DEFAULT_HIGH,
                fallbackVideoResolution
            )
        }
    }

    // When the flag is set, adaptive streams get no preference and the resolution or bitrate
    // policy decides directly.
    return if (adaptiveBlackList) {
        policy.invoke()
    } else {
        streams.firstOrNull { it.track.isAdaptive } ?: policy.invoke()
    }
}

fun createPlaybackSource(
    media: Media,
    selectedTracks: Map<Int, String?> = emptyMap(),
    playbackParams: PlaybackParams? = null
): PlaybackSource {
    // Lists of one entry, empty or null lists build one session from the media itself; per-item
    // sessions use the default adaptiveBlackList.
    return media.mediaList
        ?.takeIf { it.isNotEmpty() && it.size > 1 }
        ?.map { createPlaybackSession(it, selectedTracks, playbackParams) }
        ?.let { ConcatenatedSource(it) }
        ?: createPlaybackSession(media, selectedTracks, playbackParams)
}
