/*
 * Describes one playable media item for the player: its stream groups, text tracks, live flag, ad
 * metadata, dimension and a data spec whose URI also serves as the cover image. mediaId, isAd and
 * startPosition have no storage of their own and read and write through the extra map, so any copy
 * given the same map sees the same values. Factory supplies new sources on demand.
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

interface PlaybackSource {

    /**
     * Keys into extra; callers writing extra directly must use these exact strings and the value
     * types the accessors expect.
     */
    object ExtraKeys {
        const val EXTRA_CACHE_KEY = "extra_player_cache_key"
        const val EXTRA_START_POSITION_KEY = "extra_start_position_key"
        const val EXTRA_DEFAULT_OFFSET_KEY = "extra_start_offset_key"
        const val EXTRA_AD = "extra_ad"
    }

    val streamSets: List<MediaGroup>

    val multiTrackUrlTemplate: String?

    val textTracks: List<MediaText>?

    val audioNormalizeParam: Normalizer?

    val isLive: Boolean

    // Stored in extra under the player cache key.
    var mediaId: String?
        get() = extra[ExtraKeys.EXTRA_CACHE_KEY] as? String
        set(value) {
            extra[ExtraKeys.EXTRA_CACHE_KEY] = value
        }

    /**
     * Only a stored Boolean true counts; a missing key, null or any other value reads as false.
     */
    var isAd: Boolean
        get() = extra[ExtraKeys.EXTRA_AD] == true
        set(value) {
            extra[ExtraKeys.EXTRA_AD] = value
        }

    /**
     * The value must be stored as a Long; a missing entry, or an Int such as 5000, reads as 0L.
     */
    var startPosition: Long
        get() = extra[ExtraKeys.EXTRA_START_POSITION_KEY] as? Long ?: 0L
        set(value) {
            extra[ExtraKeys.EXTRA_START_POSITION_KEY] = value
        }

    /**
     * copyWith takes this value under the parameter name selectedTrackGroup.
     */
    var selectedTrack: Map<Int, String?>

    var selectedTrackGroupIndex: Int

    val startStream: MediaStream?

    val meta: AdStream?

    val resource: DataSpec?

    val coverImage: Uri?
        get() = resource?.uri

    val dimension: Dimension

    var manifestResource: ManifestResource?

    /**
     * this media source parameters, option for feature availability.
     * @see PlayerFeature
     */
    val features: Set<PlayerFeature>
        get() = PlayerFeature.defaultFeatures()

    val extra: MutableMap<String, Any?>

    /**
     * Each parameter defaults to the current value, so callers pass only what changes;
     * selectedTrackGroupIndex has no parameter here.
     */
    fun copyWith(
        streamSets: List<MediaGroup> = this.streamSets,
        multiTrackUrlTemplate: String? = this.multiTrackUrlTemplate,
        textTracks: List<MediaText>? = this.textTracks,
        audioNormalizeParam: Normalizer? = this.audioNormalizeParam,
        selectedTrackGroup: Map<Int, String?> = this.selectedTrack,
        startStream: MediaStream? = this.startStream,
        meta: AdStream? = this.meta,
        resource: DataSpec? = this.resource,
        dimension: Dimension = this.dimension,
        manifestResource: ManifestResource? = this.manifestResource,
        isLive: Boolean = this.isLive,
        features: Set<PlayerFeature> = this.features,
        extra: MutableMap<String, Any?> = this.extra
    ): PlaybackSource

    interface Factory {
        fun create(): PlaybackSource
    }

}
