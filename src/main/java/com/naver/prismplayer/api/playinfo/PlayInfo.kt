/*
 * Converts a parsed play-info response into the player's Media model. mediaOf is the entry point:
 * it builds the API-callback request, ad metadata, caption tracks, thumbnails, loudness normalizer
 * and 360/VR dimension, then turns streams and videos into grouped MediaStream lists. Each
 * adaptive stream yields one group, with the stream's own entry first and its per-resolution
 * videos after it. When there are no streams, the plain video list forms group 0. Streams whose
 * videos all carry HLS templates also yield HlsManifestParams, which Media receives as a
 * ManifestResource. Per-resolution downloads are matched to streams through a resolution-keyed map
 * built once in mediaOf.
 */
package com.naver.prismplayer.api.playinfo

import android.net.Uri
import android.os.Build
import android.util.Base64
import com.google.gson.reflect.TypeToken
import com.naver.prismplayer.AdStream
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DataSpec
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.DimensionType
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.ManifestResource
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaAdModel
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.MediaApiRequest.ApiStage
import com.naver.prismplayer.MediaApiRequest.MediaApiDetail
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.MediaTracking
import com.naver.prismplayer.ProjectionType
import com.naver.prismplayer.StereoType
import com.naver.prismplayer.ThumbnailItem
import com.naver.prismplayer.MediaSprite
import com.naver.prismplayer.analytics.qoe.Policy
import com.naver.prismplayer.analytics.qoe.Tracking
import com.naver.prismplayer.analytics.tracking.TrackingEventType
import com.naver.prismplayer.analytics.tracking.TrackingTimeMode
import com.naver.prismplayer.api.parseJson
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.core.effect.Normalizer
import com.naver.prismplayer.hls2.MediaDataSourceFactories
import com.naver.prismplayer.core.track.SegmentType
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.crypto.toSecureHlsDownloadUri
import com.naver.prismplayer.hls.HlsManifestParams
import com.naver.prismplayer.hls.model.HlsSegmentInfo
import com.naver.prismplayer.hls.MediaPlaylist
import com.naver.prismplayer.hls.MediaType
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.CaptionLanguage
import com.naver.prismplayer.util.ListUtils
import com.naver.prismplayer.util.DefaultValues
import com.naver.prismplayer.util.hasSource
import kotlin.math.roundToInt
import com.naver.prismplayer.util.toTimeMillis
import androidx.core.net.toUri
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Builds one fixed-resolution MediaStream for a video. The track id comes from the group, its
 * position and its resolution, and the stream is flagged passthrough only when it has neither
 * content protections nor secure query parameters.
 */
internal fun mediaStreamOf(
    groupIndex: Int,
    video: Video,
    index: Int,
    resolution: Int,
    dimensionType: DimensionType = DimensionType.DIMENSION_NORMAL,
    secureParameters: Map<String, String>? = null,
    contentProtections: List<ContentProtection>? = null,
    downloadUri: Uri = Uri.EMPTY
): MediaStream {
    // A video without a source of its own plays its DRM's source; a null URI is rejected by
    // requireNotNull below.
    val uri = (if (!video.source.hasSource()) video.drm?.source else video.source)?.toUri()
    // Follows the same choice as the URI, so sourceFrom always belongs to whichever source was
    // used.
    val sourceFrom = if (video.source.hasSource()) {
        video.sourceFrom
    } else {
        video.drm?.sourceFrom
    }
    val mediaContentProtections = contentProtections?.toMutableList() ?: mutableListOf()
    // The video's own DRM entry is appended after any caller-supplied protections. A drm type
    // other than "Widevine" or "PlayReady" still adds an entry, with a null scheme.
    video.drm?.let { drm ->
        mediaContentProtections += ContentProtection(
            drmScheme = when (drm.type) {
                "Widevine" -> DrmScheme.WIDEVINE
                "PlayReady" -> DrmScheme.PLAYREADY
                else -> null
            },
            licenseUrl = drm.licenseUrl,
            certificationUrl = drm.certificationUrl
        )
    }
    // A template counts only when both its type and its extInfos are non-empty; an empty template
    // is treated like no template.
    val hasTemplate = video.template?.let {
        it.type.isNotEmpty() && it.body.extInfos.isNotEmpty()
    } ?: false
    // A missing video bitrate becomes 0 and is rounded to whole units; a missing frame rate
    // becomes 0f.
    val track = VideoTrack2(
        id = ListUtils.createTrackId(groupIndex, index, resolution),
        bitrate = video.bitrate.video?.roundToInt() ?: 0,
        width = video.encodingOption.width,
        height = video.encodingOption.height,
        frameRate = video.encodingOption.frameRate ?: 0f,
        resolution = resolution,
        hasSegmentInfo = false,
        displayName = parseFixedStreamDisplayName(video, dimensionType)
    ).apply {
        // Tags the track so later code can tell templated segments from plain ones.
        this.extras["Track.extra_key_segment_type"] =
            (if (hasTemplate) SegmentType.TEMPLATE else SegmentType.NONE).value
    }
    return MediaStream(
        uri = requireNotNull(uri) { "mediaStreamOf : Uri is Invalid" },
        track = track,
        queryParameters = secureParameters,
        sourceFrom = sourceFrom,
        contentProtections = mediaContentProtections.takeIf { it.isNotEmpty() },
        passthrough = mediaContentProtections.isEmpty() && secureParameters.isNullOrEmpty(),
        downloadUri = downloadUri
    )
}

/**
 * Turns a video list into sorted, id-deduplicated MediaStreams, or returns null when the list
 * itself is null. Below API 24 the default cap is 1080.
 */
private fun createMediaStreamList(
    groupIndex: Int,
    videoList: List<Video>?,
    maxResolution: Int = if (Build.VERSION.SDK_INT >= 24) Int.MAX_VALUE else 1080,
    dimensionType: DimensionType = DimensionType.DIMENSION_NORMAL,
    queryParameters: Map<String, String>? = null,
    contentProtections: List<ContentProtection>? = null,
    downloads: Map<Int, Download> = emptyMap()
): List<MediaStream>? {
    if (videoList == null) return null
    return videoList.asSequence()
        .map { video -> video to parseFixedStreamResolution(video) }
        .filter {
            // A video without a source is kept only if it carries drm, because mediaStreamOf
            // takes its URI from drm.source in that case.
            if (!it.first.source.hasSource()) {
                it.first.drm?.let { true } ?: false
            } else true
        }
        .filter {
            // Resolution 0, meaning unknown, always passes this cap.
            it.second <= maxResolution
        }
        .sortedWith(
            compareByDescending<Pair<Video, Int>> { it.second }
                .thenByDescending { it.first.bitrate.video }
        )
        .mapIndexed { index, (video, resolution) ->
            // resolution 0 takes the highest download that fits within maxResolution
            val download = if (resolution == 0) {
                // This takes the last qualifying key in the map's iteration order. For the map
                // mediaOf builds, that is the order in which videos appear in the response.
                downloads.keys
                        .filter { it <= maxResolution }
                        .lastOrNull()
                        ?.let { downloads[it] }
            } else {
                downloads[resolution]
            }
            mediaStreamOf(
                groupIndex = groupIndex,
                video = video,
                index = index,
                resolution = resolution,
                dimensionType = dimensionType,
                secureParameters = queryParameters,
                contentProtections = contentProtections,
                downloadUri = download?.downloadUri ?: Uri.EMPTY
            )
        }
        .groupBy { (it.track as? VideoTrack2)?.resolution }
        .map { map ->
            // streams sharing a resolution get "+" suffixes, the first one the most
            map.value.mapIndexed { i, mediaStream ->
                val total = i + 1
                // Example: three streams at 720 get two, one and no "+" suffixes in their sorted
                // order.
                val len = map.value.size
                var id = mediaStream.track.id
                if (total < len) {
                    id += "+".repeat(len - total)
                }
                mediaStream.copy(
                    track = mediaStream.track.toBuilder().setId(id).build()
                )
            }
        }
        .flatten()
}

/**
 * Builds one stream group: an adaptive entry for the stream source itself (track resolution 0,
 * hasSegmentInfo true), followed by its fixed-resolution videos. Those videos inherit the stream's
 * query keys and protections.
 */
private fun createMediaStreamListFromStreamList(
    groupIndex: Int,
    stream: Stream,
    dimension: Dimension,
    downloads: Map<Int, Download> = emptyMap()
): List<MediaStream> {
    val mediaStreams = ArrayList<MediaStream>()
    // Every key, whatever its type, becomes a query parameter. On duplicate names, toMap keeps the
    // last value.
    val queryParameters = stream.keys?.map { it.name to it.value }?.toMap()
    val maxResolution = if (Build.VERSION.SDK_INT >= 24) Int.MAX_VALUE else 1080
    // Every stream gets the same download pick, chosen by the rule used for resolution-0 videos.
    val download = downloads.keys
        .filter { it <= maxResolution }
        .lastOrNull()
        ?.let { downloads[it] }
    // An SHLS stream is protected as SECURE_VOD, with the url-type "auth" key as its license URL.
    // That URL is null when no such key exists.
    val contentProtections = if (stream.type == "SHLS") {
        val authKeyString = stream.keys?.find { it.type == "url" && it.name == "auth" }?.value
        listOf(
            ContentProtection(
                drmScheme = DrmScheme.SECURE_VOD,
                licenseUrl = authKeyString
            )
        )
    } else {
        null
    }
    mediaStreams.add(
        MediaStream(
            uri = stream.source.toUri(),
            track = VideoTrack2(
                ListUtils.groupTrackIdOf(groupIndex),
                resolution = 0,
                hasSegmentInfo = true
            ),
            queryParameters = queryParameters,
            sourceFrom = stream.sourceFrom,
            contentProtections = contentProtections,
            passthrough = stream.type != "SHLS" && queryParameters.isNullOrEmpty(),
            downloadUri = download?.downloadUri ?: Uri.EMPTY
        )
    )
    // A null or empty video list simply leaves the group with its adaptive entry only.
    createMediaStreamList(
        groupIndex,
        stream.videos,
        maxResolution,
        dimension.type,
        queryParameters,
        contentProtections,
        downloads
    )?.let {
        mediaStreams.addAll(it)
    }
    return mediaStreams
}

/**
 * Videos without a stream wrapper get the default resolution cap and no query parameters or extra
 * protections.
 */
private fun createMediaStreamListFromVideos(
    groupIndex: Int,
    videos: Videos?,
    dimension: Dimension,
    downloads: Map<Int, Download> = emptyMap()
): List<MediaStream> {
    return createMediaStreamList(
        groupIndex,
        videos?.list,
        dimensionType = dimension.type,
        downloads = downloads
    ) ?: emptyList()
}

/**
 * Returns manifest data only when every video in the stream has a template. One video without a
 * template, or an empty list, gives null.
 */
private fun createHlsManifestParam(stream: Stream): HlsManifestParams? {
    val isTemplateStream = !stream.videos.isNullOrEmpty() &&
        stream.videos.size == stream.videos.filter { it.template != null }.size
    if (!isTemplateStream) return null
    val mediaPlaylists = LinkedHashMap<String, MediaPlaylist>()
    val masterUri = MediaDataSourceFactories.uriToUrl().apply(stream.source.toUri())
    var version = 3
    stream.videos?.forEach { video ->
        val mediaPlaylistUrl = MediaDataSourceFactories.uriToUrl().apply(video.source?.toUri())
        val template = video.template
        // Overwritten on each pass, so the manifest ends up with the last video's template
        // version, or 3 if that video's template has none.
        version = video.template?.body?.version ?: 3
        val resolution = template?.body?.resolution?.split('x')
        // "1280x720" gives 1280 and 720. A missing or non-numeric part falls back to the
        // encodingOption size.
        val width = runCatching { resolution?.firstOrNull()?.toInt() }
            .getOrDefault(video.encodingOption.width) ?: video.encodingOption.width
        val height = runCatching { resolution?.getOrNull(1)?.toInt() }
            .getOrDefault(video.encodingOption.height) ?: video.encodingOption.height
        val segmentInfo = HlsSegmentInfo(
            template?.body?.format,
            template?.body?.extInfos,
            template?.body?.mediaSequence ?: 0L
        )
        // Without a template bandwidth, the audio and video bitrates are summed and rounded. For
        // example, 2000.4 plus 128.0 gives 2128.
        val bandwidth = template?.body?.bandwidth
            ?: ((video.bitrate.video ?: 0.0) + (video.bitrate.audio ?: 0.0)).roundToInt()
        // Keyed by playlist URL, so two videos with the same URL leave only the later one.
        mediaPlaylists[mediaPlaylistUrl] = MediaPlaylist(
            mediaPlaylistUrl,
            VideoTrack2(video.id, bandwidth, width, height),
            type = MediaType.VIDEO,
            version = version,
            segmentInfo = segmentInfo
        )
    }
    return if (mediaPlaylists.isNotEmpty()) {
        HlsManifestParams(masterUri, version = version, mediaPlaylists = mediaPlaylists)
    } else {
        null
    }
}

/**
 * A download without a source yields Uri.EMPTY. Otherwise its source and optional MD5 are combined
 * into a secure HLS download URI.
 */
private val Download.downloadUri: Uri
    get() = source?.let { it.toSecureHlsDownloadUri(md5) } ?: Uri.EMPTY

private val Download.md5: String?
    get() {
        val keyList = keys ?: return null
        // Both the "checksum" type and the "MD5" name are matched without regard to case.
        return keyList.find { it.type.equals("checksum", true) && it.name.equals("MD5", true) }?.value
    }

/**
 * The resolution number is followed by the suffix ListUtils gives for the dimension type.
 */
internal fun parseFixedStreamDisplayName(video: Video, mediaDimensionType: DimensionType): String {
    return "${parseFixedStreamResolution(video)}${ListUtils.dimensionSuffixOf(mediaDimensionType)}"
}

internal fun parseFixedStreamResolution(video: Video): Int {
    return ListUtils.resolutionOf(
        video.encodingOption.id,
        video.encodingOption.name,
        video.encodingOption.width,
        video.encodingOption.height
    )
}

/**
 * Expects adInfo to be a JSON list of string maps and returns the first entry's "adSystem" value.
 * A parse failure, an empty list or a missing key all give null.
 */
internal fun adSystemOf(adInfo: String?): String? {
    if (adInfo == null) return null
    return runCatching {
        val type = object : TypeToken<List<Map<String, String>>>() {}.type
        val adInfoList: List<Map<String, String>>? = parseJson(adInfo, type)
        adInfoList?.map { it["adSystem"] }?.firstOrNull()
    }.getOrNull()
}

/**
 * Pulls the spherical-video fields out of the optional rendering block; any missing level leaves
 * the value null for mediaDimensionOf to default.
 */
internal fun createMediaDimension(
    dimension: String?,
    dimensionRendering: DimensionRendering?,
    copyProtection: Boolean = false
): Dimension {
    val sphericalVideoV1 = dimensionRendering?.sphericalVideoV1
    val stereoMode = sphericalVideoV1?.stereoMode
    val projectionType = sphericalVideoV1?.projectionType
    val pitch = sphericalVideoV1?.projectionHeader?.pitch
    val roll = sphericalVideoV1?.projectionHeader?.roll
    val yaw = dimensionRendering?.sphericalVideoV1?.projectionHeader?.yaw
    return mediaDimensionOf(
        dimension,
        stereoMode,
        projectionType,
        pitch,
        roll,
        yaw,
        copyProtection
    )
}

internal fun mediaDimensionOf(
    dimension: String?,
    stereoMode: String?,
    projectionType: String?,
    pitch: Float?,
    roll: Float?,
    yaw: Float?,
    copyProtection: Boolean = false
): Dimension {
    // Any dimension other than "360", including null, is normal. With "360", HALF_EQUIRECTANGULAR
    // gives 180 and anything else gives 360.
    val type = when {
        dimension != DEFAULT_360_DEGREE_DIMENSION_STRING || dimension != DEFAULT_360_DEGREE_DIMENSION_STRING ->
            DimensionType.DIMENSION_NORMAL
        projectionType == "HALF_EQUIRECTANGULAR" -> DimensionType.DIMENSION_180
        else -> DimensionType.DIMENSION_360
    }
    // STEREO_CUSTOM is rendered as left-right. An unknown mode ends up mono through the default
    // below.
    val externalStereoMode = when (stereoMode) {
        "STEREO_CUSTOM" -> StereoType.STEREO_LEFT_RIGHT
        "MONO" -> StereoType.STEREO_MONO
        "LEFT_RIGHT" -> StereoType.STEREO_LEFT_RIGHT
        "TOP_BOTTOM" -> StereoType.STEREO_TOP_BOTTOM
        else -> null
    }
    val externalProjectionType = when (projectionType) {
        "MESH_PROJECTION" -> ProjectionType.PROJECTION_MESH
        "HALF_EQUIRECTANGULAR" -> ProjectionType.PROJECTION_EQUIRECTANGULAR
        "EQUIRECTANGULAR" -> ProjectionType.PROJECTION_EQUIRECTANGULAR
        "CUBEMAP" -> ProjectionType.PROJECTION_CUBE
        else -> when {
            // An unknown projection on a "360" dimension is still drawn equirectangular;
            // everything else is plain.
            dimension == DEFAULT_360_DEGREE_DIMENSION_STRING -> ProjectionType.PROJECTION_EQUIRECTANGULAR
            else -> ProjectionType.PROJECTION_PLAIN
        }
    }
    // Missing angles default to 0f. copyProtection becomes forceStream.
    return Dimension(
        type = type,
        projectionType = externalProjectionType,
        stereoType = externalStereoMode ?: StereoType.STEREO_MONO,
        pitch = pitch ?: 0f,
        roll = roll ?: 0f,
        yaw = yaw ?: 0f,
        forceStream = copyProtection
    )
}

/**
 * Returns null when the feature is absent or disabled. Otherwise the base64 metadata is decoded
 * with standard or URL-safe rules, depending on contentEncoding.
 */
internal fun createAudioNormalizeParam(feature: ExternalFeature?): Normalizer? {
    if (feature == null || !feature.enable) return null
    val data = feature.data?.let {
        try {
            if (feature.contentEncoding.equals("base64", true)) {
                Base64.decode(it, Base64.DEFAULT)
            } else {
                Base64.decode(it, Base64.URL_SAFE)
            }
        } catch (e: Exception) {
            // Bad metadata does not fail the media; it is logged and treated as absent.
            Logger2.error("Loudness", "Loudness Metadata Error", e)
            null
        }
    }
    // "gaudio" needs decoded metadata for STRICT and drops to CLIENT without it. An unknown or
    // missing mode gives NONE.
    val mode = when (feature.properties?.mode?.lowercase(Locale.US)) {
        "gaudio" -> if (data != null) Normalizer.NormalizerMode.STRICT else Normalizer.NormalizerMode.CLIENT
        "transparent" -> Normalizer.NormalizerMode.TRANSPARENT
        else -> Normalizer.NormalizerMode.NONE
    }
    // The target loudness defaults to -16.0f when the response does not set one.
    return Normalizer(mode, feature.properties?.targetLoudness ?: -16.0f, data)
}

internal fun createAudioNormalizeParam(playInfo: PlayInfo): Normalizer {
    // A disabled or missing feature falls back to a default Normalizer, so Media always receives
    // one.
    return createAudioNormalizeParam(playInfo.externalFeature?.loudnessNormalization) ?: Normalizer()
}

/**
 * Assembles the full Media: a draft of API, ad and text metadata first, then the stream groups and
 * dimension, then the Media object itself.
 */
fun mediaOf(
    playInfo: PlayInfo,
    apiStage: ApiStage = ApiStage.RELEASE,
    region: String? = DefaultValues.userCountry()
): Media {
    Logger2.debug(TAG, "errorCode = ${playInfo.errorCode}")
    // region Draft media object
    val apiMap = playInfo.meta?.apiList?.filter {
        it.name.isNotEmpty() && it.source.isNotEmpty()
    }?.map {
        it.name to MediaApiDetail(
            uri = Uri.parse(it.source),
            offsetMs = (it.offset * 1_000).toLong(),
            callbackData = it.callbackData
        )
    }?.toMap()
    val qoePolicy = playInfo.qoePolicy
    val api = MediaApiRequest(
        playCountProps = apiMap?.get(API_PLAYCOUNT),
        playTimeProps = apiMap?.get(API_PLAYTIME),
        shareProps = apiMap?.get(API_SHARE),
        playQualityProps = apiMap?.get(API_PLAYQUAILTY),
        watching = apiMap?.get(API_WATCHING),
        waitingProps = apiMap?.get(API_WAITING),
        trackings = playInfo.trackings?.default?.map {
            // The event name is matched to the enum by upper-cased name, and unknown events become
            // NONE. Offsets are whole seconds converted to milliseconds.
            MediaTracking(
                type = TrackingEventType.values().find { type ->
                    type.name == it.event.uppercase(Locale.US)
                } ?: TrackingEventType.NONE,
                offsetMs = TimeUnit.SECONDS.toMillis(it.offset),
                trackingUri = it.url?.toUri(),
                timeMode = TrackingTimeMode.ELAPSED_TIME
            )
        }?.let { ArrayList(it) },
        commons = MediaApiDetail(
            uri = Uri.EMPTY,
            qoePolicy = qoePolicy,
            callbackData = playInfo.meta?.contentId?.let { mapOf("contentId" to it) }
        ),
        metaPolicy = playInfo.metaPolicy,
        region = region,
        apiStage = apiStage
    )
    val adStream = AdStream(
        naId = playInfo.meta?.masterVideoId,
        valueId = playInfo.meta?.contentId,
        movieId = qoePolicy?.tid,
        title = playInfo.meta?.subject,
        startTime = (playInfo.meta?.live?.openTime?.let { it.toTimeMillis() ?: 0L }
                ?: playInfo.meta?.live?.startTime?.toTimeMillis()
                ?: 0L),
        serviceId = playInfo.meta?.serviceId ?: Player.DefaultConfig.get().sid,
        liveStatus = LiveStatus.values().find {
            // Only an exact enum-name match sets a live status; anything else leaves it null.
            it.name == playInfo.meta?.live?.status
        },
        timeMachine = playInfo.meta?.live?.timeMachine ?: false,
        packageName = "com.naver.vod2",
        provider = playInfo.meta?.provider?.name,
        isContentOf = playInfo.meta?.addon?.videoSlideApp?.let { true } ?: false,
        isVerticalDim = (playInfo.videos?.isPreview == true || playInfo.videos?.isLikePreview == true),
        trafficThrottling = playInfo.meta?.trafficThrottling?.takeIf { it > 0 } ?: 0L,
        userId = playInfo.meta?.user?.id,
        userName = playInfo.meta?.user?.name,
        userImage = playInfo.meta?.user?.url,
        expireTime = playInfo.expireTime?.toTimeMillis() ?: 0L
    )
    val mediaTexts = ArrayList<MediaText>()
    playInfo.captions?.list?.let { captions ->
        if (captions.isNotEmpty()) {
            // Caption ids are "text_0", "text_1" and so on, in response order. Labels known to
            // CaptionLanguage take precedence over the response's own labels.
            captions.forEachIndexed { index, caption ->
                val captionLanguage = CaptionLanguage.from(caption.language, caption.country)
                mediaTexts.add(
                    MediaText(
                        "text_$index",
                        caption.source.toUri(),
                        caption.language,
                        caption.country,
                        caption.locale,
                        captionLanguage?.label ?: caption.label,
                        caption.type,
                        caption.fanName,
                        captionLanguage?.subLabel ?: caption.subLabel,
                        "text/vtt"
                    )
                )
            }
        }
    }
    // Thumbnail times in seconds become milliseconds, so 2.5 becomes 2500.
    val thumbnails = playInfo.thumbnails?.list?.map {
        ThumbnailItem(
            url = it.source.toUri(),
            offsetMs = (it.time * 1_000.0).toLong()
        )
    }
    // "#" in the sprite source is replaced by the page number
    val thumbnailSprite = playInfo.thumbnails?.sprites?.getOrNull(0)?.let { sprite ->
        val pages = ArrayList<Uri>()
        // Pages are numbered from zero, so a totalPage of 3 gives three URIs using 0, 1 and 2.
        for (page in 0 until sprite.totalPage) {
            pages.add(Uri.parse(sprite.source.replace("#", page.toString())))
        }
        MediaSprite(
            pages,
            sprite.thumbnailWidth.toFloat(),
            sprite.thumbnailHeight.toFloat(),
            sprite.allThumbnailCount,
            sprite.rowCount,
            sprite.columnCount,
            sprite.interval.toLong()
        )
    }
    val dataSpec = DataSpec(
        playInfo.meta?.cover?.source?.toUri(),
        relationUri = playInfo.meta?.relationVideo?.source?.toUri(),
        multiTrackUri = playInfo.meta?.multitrack?.source?.toUri(),
        thumbnailSprite = thumbnailSprite,
        thumbnails = thumbnails ?: emptyList()
    )
    // An ad model exists only when the advertise URL is present.
    val adModel = playInfo.meta?.advertise?.url?.run {
        MediaAdModel(adSystemOf(playInfo.meta?.advertise?.info), this)
    }
    // endregion

    // region Video Streams
    val mediaStreamSet = mutableListOf<List<MediaStream>>()
    val dmpManifestParams = mutableListOf<HlsManifestParams>()

    // Only videos with a known resolution and a download are mapped. If two share a resolution,
    // the later one wins.
    val resolutionDownloadMap: Map<Int, Download> = playInfo.videos?.list
        ?.filter { parseFixedStreamResolution(it) > 0 && it.download != null }
        ?.associate { parseFixedStreamResolution(it) to it.download!! }
        ?: emptyMap()

    val dimension: Dimension
    // Without streams, the video list becomes group 0 and supplies the dimension.
    if (playInfo.streams.isNullOrEmpty()) {
        dimension = createMediaDimension(playInfo.videos?.dimension, playInfo.videos?.dimensionRendering)
        mediaStreamSet.add(
            ListUtils.mediaStreamSetOf(
                0,
                createMediaStreamListFromVideos(0, playInfo.videos, dimension, resolutionDownloadMap)
            )
        )
    } else {
        // With streams, the first stream sets the dimension for every group. An SHLS first stream
        // forces streaming.
        dimension = createMediaDimension(
            playInfo.streams[0].dimension,
            playInfo.streams[0].dimensionRendering,
            playInfo.streams[0].type == "SHLS"
        )
        playInfo.streams.forEachIndexed { index, stream ->
            val mediaStreamSetOfIndex =
                createMediaStreamListFromStreamList(index, stream, dimension, resolutionDownloadMap)
            val manifestParam = createHlsManifestParam(stream)
            manifestParam?.let {
                dmpManifestParams += it
            }
            mediaStreamSet.add(ListUtils.mediaStreamSetOf(index, mediaStreamSetOfIndex))
        }
        // Fixed videos take the group index after the last stream group, so group indexes stay
        // unique.
        val lastIndex = mediaStreamSet.size
        val videoStreams = playInfo.videos?.let {
            createMediaStreamListFromVideos(lastIndex, it, dimension, resolutionDownloadMap)
        }
        // The extra video group is added only when it produced streams.
        if (!videoStreams.isNullOrEmpty()) {
            mediaStreamSet.add(ListUtils.mediaStreamSetOf(lastIndex, videoStreams))
        }
    }

    // An empty result is only logged; Media is still built with no streams.
    if (mediaStreamSet.isEmpty()) {
        Logger2.warn(TAG, "mediaStreamSet is empty. meta = $adStream")
    }
    // endregion

    // region create media
    return Media(
        streams = mediaStreamSet.flatten(),
        normalizer = createAudioNormalizeParam(playInfo),
        textTracks = mediaTexts.toList(),
        isLive = playInfo.meta?.live?.let { true } ?: false,
        durationMs = (playInfo.videos?.list?.getOrNull(0)?.duration?.run {
            (this * 1_000.0).toLong()
        }) ?: 0L,
        adModel = adModel,
        apiRequest = api,
        adStream = adStream,
        dataSpec = dataSpec,
        dimension = dimension,
        manifest = dmpManifestParams.takeIf { it.isNotEmpty() }?.let {
            // Manifest data is attached only when at least one stream was fully templated.
            ManifestResource(
                manifestParams = it
            )
        }
    )
    // endregion
}

/**
 * A QoE policy requires a transaction id, a creation time and a non-empty statPolicy list. Each
 * tracking entry is copied into the Policy.
 */
internal val PlayInfo.qoePolicy: Policy?
    get() {
        val tId = this.tId ?: return null
        val timestamp = this.transactionCreatedTime ?: return null
        return trackings?.statPolicy?.map { it.copy() }?.toList()?.takeIf { it.isNotEmpty() }
                ?.let { Policy(tId, timestamp, Tracking(it)) }
    }

private const val TAG = "PlayInfo"

/**
 * The only dimension string that enables 360/180 handling.
 */
private const val DEFAULT_360_DEGREE_DIMENSION_STRING = "360"

/**
 * Names looked up in the response's apiList to fill the matching MediaApiRequest slots.
 */
private const val API_PLAYTIME = "playTime"
private const val API_PLAYQUAILTY = "playQuality"
private const val API_PLAYCOUNT = "count"
private const val API_SHARE = "share"
private const val API_WATCHING = "watching"
private const val API_WAITING = "waiting"
