/*
 * Holds everything a loader produced for one source as an immutable object, with derived views
 * such as grouped streams, merged text tracks and part boundaries. To change a Media, call
 * toBuilder to copy every field into a mutable Builder, edit it, then call build. HintDvaLoader
 * does this to rewrite the streams. For a joined media, segmentDurations sums the parts'
 * durationMs: parts of 10000 and 5000 ms give [0, 10000, 15000], and no parts give an empty list.
 */
package com.naver.prismplayer

import com.google.android.exoplayer2.C
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.util.mediaGroupIdOf

/**
 * What a [MediaLoader] makes of a [Source]: the streams to play and what the player shows with
 * them (text tracks, dimension, cover, live or VOD).
 *
 * @property durationMs duration known before playback, [C.TIME_UNSET] when the stream tells it
 */
class Media @JvmOverloads constructor(
    val streams: List<MediaStream> = emptyList(),
    val isLive: Boolean = false,
    val durationMs: Long = C.TIME_UNSET,
    val textTracks: List<MediaText> = emptyList(),
    val audioTracks: List<AudioTrack>? = null,
    val dataSpec: DataSpec = DataSpec(null),
    val coverImageSpec: DataSpec = DataSpec(null),
    val dimension: Dimension = Dimension(),
    val initialPosition: Long = 0L,
    val isLowLatency: Boolean = false,
    val adStream: AdStream? = null,
    /** The server APIs the media calls back while it plays (live polling status, watching ...). */
    val apiRequest: MediaApiRequest? = null,
    /** What the live is (ids, subject, open time, status); null for a VOD. */
    val liveMeta: MediaDetails? = null,
    /** What the media is (its content id). */
    val meta: MediaMeta = MediaMeta(),
    /** What came with the media from its loader (an extra payload, e.g. a QoE policy). */
    val info: MediaInfo = MediaInfo(),
    /** Played from the offline store (a download, under [meta]'s id) rather than the network. */
    val isLocal: Boolean = false,
    /** How the audio's loudness is normalized (a VOD's play info tells it). */
    val normalizer: Normalizer? = null,
    /** The ad system and ad request of the media, when it names one. */
    val adModel: MediaAdModel? = null,
    /** Playlists the player writes itself instead of loading them (template HLS). */
    val manifest: ManifestResource? = null,
    /** The part of the stream played (a clipped source's range); null: all of it. */
    val clip: Clip? = null,
    /** The medias played one after another as this one (a concatenated media); null or empty: none. */
    val mediaList: List<Media>? = null,
    /** The player features the media is played with (null: none named). */
    val features: Set<PlayerFeature>? = null,
    /** The selectable tracks of a multi-track (multiview) live; null: a single track. */
    val multiTrackSet: MultiTrackSet? = null,
    /** The media is an ad: played without the content's multi-track template, manifest and ad identity. */
    val legacyIsAd: Boolean = false,
    /** Who serves the streams (e.g. "NAVER"); null: not told. */
    val vendor: String? = null,
    /** Values handed on with the media to the source the player plays ([com.naver.prismplayer.playback.PlaybackSource.extra]). */
    val extra: Map<String, Any?> = emptyMap()
) {
    /** The identity of the media the ad and stat servers know ([adStream]; an empty one when the media has none). */
    val content: AdStream
        get() = adStream ?: AdStream()

    /**
     * The negation of isLive, so a Media is always exactly one of live or VOD.
     */
    val isVOD: Boolean
        get() = !isLive

    /** The [streams] in sets of one stream type each, in the order their types first appear. */
    val streamSets: List<MediaGroup>
        get() = streams.groupBy { it.streamType }.entries
            .mapIndexed { index, (type, streams) -> MediaGroup(streams, mediaGroupIdOf(index, type)) }

    /** The media's details ([liveMeta]). */
    val details: MediaDetails?
        get() = liveMeta

    /** All text tracks: the media's own and those its streams carry. */
    val allTextTracks: List<MediaText>
        get() = (textTracks + streams.flatMap { it.captions.orEmpty() }).distinctBy { it.id }

    /**
     * Where each of the [mediaList]'s parts ends on the joined timeline, in ms, after a leading 0
     * (where the first begins); empty when the media has no parts.
     */
    val segmentDurations: List<Long>
        get() = mediaList.orEmpty().runningFold(0L) { end, part -> end + part.durationMs }.takeIf { it.size > 1 }.orEmpty()

    /**
     * The Builder starts as a field-by-field copy of this media. Its lists and maps are the same
     * objects, not copies.
     */
    fun toBuilder(): Builder = Builder(this)

    /**
     * Starts from the same defaults as the Media constructor, so building it unchanged gives a
     * media like Media().
     */
    class Builder() {
        // streamSets groups these by stream type in order of first appearance. For example, types
        // HLS, DASH, HLS give group 0 with both HLS streams and group 1 with the DASH one.
        var streams: List<MediaStream> = emptyList()
        var isLive: Boolean = false
        var durationMs: Long = C.TIME_UNSET
        // allTextTracks appends each stream's captions to these and keeps the first track of each
        // id, so a caption that appears on two streams is listed once.
        var textTracks: List<MediaText> = emptyList()
        var audioTracks: List<AudioTrack>? = null
        var dataSpec: DataSpec = DataSpec(null)
        var coverImageSpec: DataSpec = DataSpec(null)
        var dimension: Dimension = Dimension()
        var initialPosition: Long = 0L
        var isLowLatency: Boolean = false
        var adStream: AdStream? = null
        var apiRequest: MediaApiRequest? = null
        var liveMeta: MediaDetails? = null
        var meta: MediaMeta = MediaMeta()
        var info: MediaInfo = MediaInfo()
        var isLocal: Boolean = false
        var normalizer: Normalizer? = null
        var adModel: MediaAdModel? = null
        var manifest: ManifestResource? = null
        var clip: Clip? = null
        // The parts of a joined media, whose durationMs values give segmentDurations. Null and
        // empty both mean no parts.
        var mediaList: List<Media>? = null
        var features: Set<PlayerFeature>? = null
        var multiTrackSet: MultiTrackSet? = null
        var legacyIsAd: Boolean = false
        var vendor: String? = null
        var extra: Map<String, Any?> = emptyMap()

        // Copies every field. A field added to Media must be added here and in build(), or it
        // falls back to the Builder's default on every rebuild.
        constructor(media: Media) : this() {
            streams = media.streams
            isLive = media.isLive
            durationMs = media.durationMs
            textTracks = media.textTracks
            audioTracks = media.audioTracks
            dataSpec = media.dataSpec
            coverImageSpec = media.coverImageSpec
            dimension = media.dimension
            initialPosition = media.initialPosition
            isLowLatency = media.isLowLatency
            adStream = media.adStream
            apiRequest = media.apiRequest
            liveMeta = media.liveMeta
            meta = media.meta
            info = media.info
            isLocal = media.isLocal
            normalizer = media.normalizer
            adModel = media.adModel
            manifest = media.manifest
            clip = media.clip
            mediaList = media.mediaList
            features = media.features
            multiTrackSet = media.multiTrackSet
            legacyIsAd = media.legacyIsAd
            vendor = media.vendor
            extra = media.extra
        }

        // Sets liveMeta, which Media also exposes as details.
        fun details(details: MediaDetails?): Builder = apply { liveMeta = details }

        fun setClip(clip: Clip?): Builder = apply { this.clip = clip }

        // A position in ms, the same unit as Media.initialPosition.
        fun withInitialPosition(initialPosition: Long): Builder = apply { this.initialPosition = initialPosition }

        fun withMediaApi(apiRequest: MediaApiRequest?): Builder = apply { this.apiRequest = apiRequest }

        // Arguments are positional and must follow the constructor's order. dataSpec and
        // coverImageSpec share a type, so swapping them would still compile.
        fun build(): Media = Media(
            streams, isLive, durationMs, textTracks, audioTracks, dataSpec, coverImageSpec,
            dimension, initialPosition, isLowLatency, adStream, apiRequest, liveMeta, meta, info, isLocal,
            normalizer, adModel, manifest, clip, mediaList, features, multiTrackSet, legacyIsAd, vendor, extra
        )
    }

    /**
     * Prints the streams in full but only the number of text tracks, and leaves the other fields
     * out.
     */
    override fun toString(): String =
        "Media(isLive=$isLive, durationMs=$durationMs, streams=$streams, textTracks=${textTracks.size})"
}
