package com.naver.prismplayer.playback

import com.naver.prismplayer.AdStream
import com.naver.prismplayer.DataSpec
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.ManifestResource
import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.playback.track.trackType

/**
 * Default [PlaybackSource] holding the stream sets and playback options of a single media.
 *
 * @property streamSets Stream sets available for playback.
 * @property audioNormalizeParam Optional audio normalisation parameters.
 * @property selectedTrack Selected track id per track type; defaults to the track of [startStream].
 * @property manifestResource Manifest resource of the media.
 * @property extra Additional data attached to this source.
 */
data class DefaultMediaStreamSource @JvmOverloads constructor(
    override val streamSets: List<MediaGroup>,
    override val multiTrackUrlTemplate: String? = null,
    override val textTracks: List<MediaText>? = null,
    override val audioNormalizeParam: Normalizer? = null,
    override val isLive: Boolean = false,
    override val extra: MutableMap<String, Any?> = mutableMapOf(),

    override val startStream: MediaStream? = null,
    override var selectedTrack: Map<Int, String?> = startStream?.let {
        /**
         * A start stream seeds the selection with one entry, its track type mapped to its track
         * id; with no start stream nothing is preselected. This default is evaluated only when the
         * caller passes no selectedTrack, so an explicit map wins even if it disagrees with
         * startStream.
         */
        mapOf(trackType(it.track) to it.track.id)
    } ?: emptyMap(),

    override var selectedTrackGroupIndex: Int = -1,
    override val features: Set<PlayerFeature> = PlayerFeature.defaultFeatures(),

    override var manifestResource: ManifestResource? = null,
    override val meta: AdStream? = null,
    override val resource: DataSpec? = null,
    override val dimension: Dimension = Dimension(),
) : PlaybackSource {

    // Builds a new source through the data class copy, so selectedTrackGroup becomes selectedTrack
    // and is not rederived from startStream. selectedTrackGroupIndex is not a parameter and keeps
    // its current value. The extra map is passed by reference, so the copy and the caller share
    // the same mutable map unless a new one is supplied.
    override fun copyWith(
        streamSets: List<MediaGroup>,
        multiTrackUrlTemplate: String?,
        textTracks: List<MediaText>?,
        audioNormalizeParam: Normalizer?,
        selectedTrackGroup: Map<Int, String?>,
        startStream: MediaStream?,
        meta: AdStream?,
        resource: DataSpec?,
        dimension: Dimension,
        manifestResource: ManifestResource?,
        isLive: Boolean,
        features: Set<PlayerFeature>,
        extra: MutableMap<String, Any?>
    ): PlaybackSource = copy(
        streamSets = streamSets,
        multiTrackUrlTemplate = multiTrackUrlTemplate,
        textTracks = textTracks,
        audioNormalizeParam = audioNormalizeParam,
        selectedTrack = selectedTrackGroup,
        startStream = startStream,
        meta = meta,
        resource = resource,
        dimension = dimension,
        manifestResource = manifestResource,
        isLive = isLive,
        features = features,
        extra = extra
    )
}
