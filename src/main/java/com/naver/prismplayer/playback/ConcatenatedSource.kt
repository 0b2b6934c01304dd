/*
 * Presents a list of playback sources as one source, while every property read and write is
 * answered by a single base source. With the list-only constructor, the base is the list's first
 * element, so it also appears inside concatenatedSources. With the primary constructor, the base
 * and the list are independent, and the list defaults to empty. The list is only stored and
 * exposed; no member of this class reads it.
 */
package com.naver.prismplayer.playback

import android.net.Uri
import com.naver.prismplayer.AdStream
import com.naver.prismplayer.DataSpec
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.ManifestResource
import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.PlayerFeature
import com.naver.prismplayer.core.effect.Normalizer

/**
 * Delegates every [PlaybackSource] member to [baseSource].
 */
class ConcatenatedSource internal constructor(
    private val baseSource: PlaybackSource,
    val concatenatedSources: List<PlaybackSource> = listOf()
) : PlaybackSource {

    /**
     * The list must hold at least one element, because index 0 of an empty list throws
     * IndexOutOfBoundsException before the object is built.
     */
    internal constructor(concatenatedSources: List<PlaybackSource>) : this(
        concatenatedSources[0],
        concatenatedSources
    )

    override var mediaId: String?
        get() = baseSource.mediaId
        set(value) {
            // Writes go straight to the base, so the new id is visible to anything else holding
            // that same base source.
            baseSource.mediaId = value
        }

    override var startPosition: Long
        get() = baseSource.startPosition
        set(value) {
            baseSource.startPosition = value
        }

    override val streamSets: List<MediaGroup>
        get() = baseSource.streamSets
    override val startStream: MediaStream?
        get() = baseSource.startStream
    override val resource: DataSpec?
        get() = baseSource.resource
    override val isLive: Boolean
        get() = baseSource.isLive
    /**
     * The map is whatever the base's getter returns, handed out unchanged, so entries put through
     * this property land in that same map object.
     */
    override val extra: MutableMap<String, Any?>
        get() = baseSource.extra
    override val features: Set<PlayerFeature>
        get() = baseSource.features
    override val textTracks: List<MediaText>?
        get() = baseSource.textTracks
    override var manifestResource: ManifestResource?
        get() = baseSource.manifestResource
        set(value) {
            baseSource.manifestResource = value
        }
    override var isAd: Boolean
        get() = baseSource.isAd
        set(value) {
            baseSource.isAd = value
        }

    override val coverImage: Uri?
        get() = baseSource.coverImage

    override var selectedTrack: Map<Int, String?>
        get() = baseSource.selectedTrack
        set(value) {
            baseSource.selectedTrack = value
        }

    override var selectedTrackGroupIndex: Int
        get() = baseSource.selectedTrackGroupIndex
        set(value) {
            // As with the other setters, the wrapper keeps no value of its own, and the next read
            // returns whatever the base then reports.
            baseSource.selectedTrackGroupIndex = value
        }
    override val audioNormalizeParam: Normalizer?
        get() = baseSource.audioNormalizeParam
    override val dimension: Dimension
        get() = baseSource.dimension
    override val meta: AdStream?
        get() = baseSource.meta
    override val multiTrackUrlTemplate: String?
        get() = baseSource.multiTrackUrlTemplate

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
    ): PlaybackSource {
        // The result is whatever the base's copyWith returns. This method does not wrap it, and
        // this instance's concatenatedSources is not passed on.
        return baseSource.copyWith(
            streamSets,
            multiTrackUrlTemplate,
            textTracks,
            audioNormalizeParam,
            selectedTrackGroup,
            startStream,
            meta,
            resource,
            dimension,
            manifestResource,
            isLive,
            features,
            extra
        )
    }
}
