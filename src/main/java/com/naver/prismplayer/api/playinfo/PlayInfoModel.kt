/*
 * Models the VOD play API's answer as data classes read from JSON. Every field is nullable or
 * defaulted, so keys missing from the answer still parse. PlayInfo.from accepts either one object
 * or an array, and maps each element through parseJson. Any failure along the way returns an empty
 * list, so one bad element drops the whole array. The nested types follow the JSON's nesting: meta
 * with its APIs, videos and streams with their keys, captions, thumbnails, trackings and external
 * features.
 */
package com.naver.prismplayer.api.playinfo

import com.naver.prismplayer.analytics.qoe.StatPolicy

/**
 * The play info of one VOD, as the VOD play API (v2) answers it: the video's meta, its streams and
 * fixed-resolution videos, captions, thumbnails, trackings and the QoE transaction. [errorCode] is
 * set instead when the API refuses the video.
 */
data class PlayInfo(
    val errorCode: String? = null,
    val errorMessage: String? = null,
    val meta: Meta? = null,
    val videos: Videos? = null,
    val streams: List<Stream>? = null,
    val captions: Captions? = null,
    val thumbnails: Thumbnails? = null,
    val trackings: Trackings? = null,
    val externalFeature: ExternalFeatures? = null,
    val metaPolicy: Map<String, String>? = null,
    val tId: String? = null,
    val transactionCreatedTime: Long? = null,
    val expireTime: String? = null
) {
    companion object {
        /** The play infos of [text]: one JSON object, or a JSON array of them; empty when it is neither. */
        @JvmStatic
        fun from(text: String): List<PlayInfo> = runCatching {
            // The text is parsed to a JSON tree first, to tell an object from an array.
            val json = com.google.gson.JsonParser.parseString(text)
            // An array gives its elements in order; anything else, such as one object, counts as a
            // single item.
            val items = if (json.isJsonArray) json.asJsonArray.toList() else listOf(json)
            // Each element is written back to text and parsed as a PlayInfo. "[{..},{..}]" gives
            // two PlayInfos and "{..}" gives one; text that is not JSON throws, and from then
            // returns an empty list.
            items.map { com.naver.prismplayer.api.parseJson(it.toString(), PlayInfo::class.java) }
        }.getOrDefault(emptyList())
    }
}

/**
 * The video's ids, its subject, provider and uploader, and linked resources. apiList holds the
 * callback APIs, and trafficThrottling is kept as given.
 */
data class Meta(
    val masterVideoId: String? = null,
    val contentId: String? = null,
    val serviceId: Int? = null,
    val subject: String? = null,
    val provider: Provider? = null,
    val user: User? = null,
    val cover: SourceRef? = null,
    val relationVideo: SourceRef? = null,
    val multitrack: SourceRef? = null,
    val advertise: Advertise? = null,
    val live: LiveMeta? = null,
    val addon: Addon? = null,
    val trafficThrottling: Long? = null,
    val apiList: List<ApiEntry>? = null
)

/**
 * The provider's name.
 */
data class Provider(val name: String? = null)

/**
 * The uploading user's id, name and URL.
 */
data class User(
    val id: String? = null,
    val name: String? = null,
    val url: String? = null
)

/** A resource of the video named only by its URL (cover image, related videos, multi-track list). */
data class SourceRef(val source: String? = null)

/**
 * The ad's URL and the ad systems.
 */
data class Advertise(
    val url: String? = null,
    /** The ad systems as a JSON list of objects (`[{"adSystem": ...}]`). */
    val info: String? = null
)

/**
 * The live's status, open and start times, and whether time machine is on, for a video tied to a
 * live.
 */
data class LiveMeta(
    val status: String? = null,
    val openTime: String? = null,
    val startTime: String? = null,
    val timeMachine: Boolean? = null
)

/**
 * The videoSlideApp values, as a string map.
 */
data class Addon(val videoSlideApp: Map<String, String>? = null)

/** One API the player calls back while the video plays (play count, play time, share ...). */
data class ApiEntry(
    val name: String = "",
    val source: String = "",
    /** Seconds into the playback when the API is called. */
    val offset: Double = 0.0,
    val callbackData: Map<String, String>? = null
)

/**
 * The fixed-resolution videos, with the dimension, rendering and preview flags that apply to them.
 */
data class Videos(
    val list: List<Video>? = null,
    val dimension: String? = null,
    val dimensionRendering: DimensionRendering? = null,
    val isPreview: Boolean? = null,
    val isLikePreview: Boolean? = null
)

/** One fixed-resolution encoding of the video. */
data class Video(
    val id: String = "",
    val source: String? = null,
    val sourceFrom: String? = null,
    /** Seconds. */
    val duration: Double? = null,
    val bitrate: Bitrate = Bitrate(),
    val encodingOption: EncodingOption = EncodingOption(),
    val drm: Drm? = null,
    val template: Template? = null,
    val download: Download? = null
)

/** Kilobits per second. */
data class Bitrate(
    val video: Double? = null,
    val audio: Double? = null
)

/**
 * The encoding's id and name; width and height default to 0 when absent, and frameRate is null
 * then.
 */
data class EncodingOption(
    val id: String? = null,
    val name: String? = null,
    val width: Int = 0,
    val height: Int = 0,
    val frameRate: Float? = null
)

/**
 * A video's DRM: its type, the protected source, and where the license and certificate are fetched
 * from.
 */
data class Drm(
    val type: String? = null,
    val source: String? = null,
    val sourceFrom: String? = null,
    val licenseUrl: String? = null,
    val certificationUrl: String? = null
)

/** A media playlist the player writes itself from [body] instead of loading it. */
data class Template(
    val type: String = "",
    val body: TemplateBody = TemplateBody()
)

/**
 * Header values and segment durations for the written playlist. For example, extInfos [4.0, 4.0,
 * 2.5] is three segments lasting 10.5 s in all.
 */
data class TemplateBody(
    val version: Int? = null,
    /** "WIDTHxHEIGHT". */
    val resolution: String? = null,
    val bandwidth: Int? = null,
    val format: String? = null,
    val mediaSequence: Long? = null,
    /** Each segment's duration in seconds. */
    val extInfos: List<Double> = emptyList()
)

/**
 * A downloadable source and the keys needed to fetch it.
 */
data class Download(
    val source: String? = null,
    val keys: List<Key>? = null
)

/** A key of a stream or download: a query parameter, an auth URL or a checksum, told by [type]. */
data class Key(
    val type: String = "",
    val name: String = "",
    val value: String = ""
)

/** An adaptive stream (HLS/DASH master) of the video, with the videos it holds. */
data class Stream(
    val type: String? = null,
    val source: String = "",
    val sourceFrom: String? = null,
    val keys: List<Key>? = null,
    val videos: List<Video>? = null,
    val dimension: String? = null,
    val dimensionRendering: DimensionRendering? = null
)

/**
 * Spherical rendering info, when the video has it.
 */
data class DimensionRendering(val sphericalVideoV1: SphericalVideoV1? = null)

/**
 * How a spherical video is laid out: stereo mode, projection type and projection angles.
 */
data class SphericalVideoV1(
    val stereoMode: String? = null,
    val projectionType: String? = null,
    val projectionHeader: ProjectionHeader? = null
)

/**
 * The projection's pitch, roll and yaw, each null when absent.
 */
data class ProjectionHeader(
    val pitch: Float? = null,
    val roll: Float? = null,
    val yaw: Float? = null
)

/**
 * The caption list, null when absent.
 */
data class Captions(val list: List<Caption>? = null)

/**
 * One caption file. source defaults to empty; language, country, locale, the labels, type and
 * fanName describe it.
 */
data class Caption(
    val source: String = "",
    val language: String? = null,
    val country: String? = null,
    val locale: String? = null,
    val label: String? = null,
    val subLabel: String? = null,
    val type: String? = null,
    val fanName: String? = null
)

/**
 * Single thumbnails taken at given times, and sprite grids.
 */
data class Thumbnails(
    val list: List<Thumbnail>? = null,
    val sprites: List<Sprite>? = null
)

data class Thumbnail(
    val source: String = "",
    /** Seconds. */
    val time: Double = 0.0
)

/** Thumbnail pages of a grid; "#" in [source] stands for the page number. */
data class Sprite(
    val source: String = "",
    val totalPage: Int = 0,
    val thumbnailWidth: Int = 0,
    val thumbnailHeight: Int = 0,
    val allThumbnailCount: Int = 0,
    val rowCount: Int = 0,
    val columnCount: Int = 0,
    /** Milliseconds between two thumbnails. */
    val interval: Int = 0
)

/**
 * Tracking beacons by event, and the QoE stat policies.
 */
data class Trackings(
    val default: List<TrackingEntry>? = null,
    val statPolicy: List<StatPolicy>? = null
)

/**
 * One beacon: the event it reports and the URL it calls; event defaults to empty and offset to 0.
 */
data class TrackingEntry(
    val event: String = "",
    /** Seconds into the playback. */
    val offset: Long = 0L,
    val url: String? = null
)

/**
 * External features; only loudness normalization is modeled here.
 */
data class ExternalFeatures(val loudnessNormalization: ExternalFeature? = null)

/**
 * enable is false when absent; data comes with its contentEncoding and the loudness properties.
 */
data class ExternalFeature(
    val enable: Boolean = false,
    val contentEncoding: String? = null,
    val data: String? = null,
    val properties: LoudnessProperties? = null
)

/**
 * The loudness mode and target loudness, as given.
 */
data class LoudnessProperties(
    val mode: String? = null,
    val targetLoudness: Float? = null
)
