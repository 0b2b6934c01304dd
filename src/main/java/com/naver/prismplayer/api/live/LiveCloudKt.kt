/*
 * Turns a live play-info response into the player's Media model, and builds signature-based
 * content protection for live streams. mediaOf is the entry point: it resolves live metadata
 * first, then gathers encoding tracks per media into video and audio MediaGroups. It also builds
 * the API request, thumbnail, ad and multiview descriptions through local factories that run when
 * the Media is assembled. The multiview helpers read the same multiview templates, so stream-group
 * ids and thumbnail track ids match the MultiTrackSet ids. liveContentProtectionOf calls
 * generateSmpToken only for the SMP scheme.
 */
@file:JvmName("LiveCloudKt")

package com.naver.prismplayer.api.live

import android.net.Uri
import com.naver.prismplayer.CellLayout
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DataSpec
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.HdrType
import com.naver.prismplayer.LiveThumbnail
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaAdModel
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.MediaDetails
import com.naver.prismplayer.MediaGroup
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.MultiTrack
import com.naver.prismplayer.MultiTrackSet
import com.naver.prismplayer.MultiTrackSetProvider
import com.naver.prismplayer.ProjectionType
import com.naver.prismplayer.SnapshotThumbnail
import com.naver.prismplayer.StreamType
import com.naver.prismplayer.api.LivePlaybackUri
import com.naver.prismplayer.api.playinfo.adSystemOf
import com.naver.prismplayer.crypto.TokenGenerator
import com.naver.prismplayer.live.LiveStatus
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.nativesupport.NativeSupport
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.toException
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.VideoTrack2
import androidx.core.net.toUri
import com.naver.prismplayer.api.context
import com.naver.prismplayer.util.findMediaStream
import com.naver.prismplayer.util.forEachSafely
import com.naver.prismplayer.util.mediaGroupIdOf
import com.naver.prismplayer.util.normalized
import com.naver.prismplayer.util.rebuild
import com.naver.prismplayer.util.toTimeMillis
import com.naver.prismplayer.util.trackIdOf
import java.util.Hashtable
import kotlin.math.min

/**
 * Collects the token parameters into a table and hands it to TokenGenerator. LCDN and GS CDN types
 * read a different key and salt pair from NativeSupport than every other CDN type. A missing token
 * name or ACL falls back to a fixed default. A null expireTime is written as the text "null".
 */
internal fun generateSmpToken(tokenName: String?, expireTime: Long?, acl: String?, cdnType: String?): String? {
    val tokenInfo = Hashtable<String, String>()
    val isLcdn = cdnType == "LCDN" || cdnType == "GS"
    tokenInfo["token_name"] = tokenName ?: "__bgda__"
    tokenInfo["window_seconds"] = expireTime.toString()
    tokenInfo["acl"] = acl ?: "/*"
    tokenInfo["key"] = if (isLcdn) NativeSupport.getKey(context, 10) else NativeSupport.getKey(context, 5)
    tokenInfo["salt"] = if (isLcdn) NativeSupport.getKey(context, 11) else NativeSupport.getKey(context, 6)
    // Any exception from token generation is logged and turned into null, so the SMP
    // ContentProtection is left out instead of failing media creation.
    return runCatching {
        TokenGenerator.generate(tokenInfo)
    }.onFailure { e ->
        Logger2.e("LIVE", "Failed to generate SMP token!", e)
    }.getOrNull()
}

/**
 * Uses the numeric stream sequence as the content id, e.g. streamSeq 42 gives "42".
 */
internal val Live.Meta.contentId: String
    get() = streamSeq.toString()

/**
 * Resolution is taken from the shorter side, e.g. 1920x1080 gives 1080; a missing side counts as 0.
 */
internal val Live.Track.resolution: Int
    get() = min(videoWidth ?: 0L, videoHeight ?: 0L).toInt()

/**
 * Maps the service's algorithm name to a scheme and delegates to the DrmScheme overload. For
 * example, "akamai-smp" becomes SECURE_LIVE_SMP and needs a token, while null or any other name
 * gives a null scheme and so no protection.
 */
fun liveContentProtectionOf(
    algorithm: String?,
    suTokenName: String? = null,
    suExpireSeconds: Long? = 32400L,
    suAcl: String? = null,
    cdnType: String? = null
) = liveContentProtectionOf(
    when (algorithm) {
        "akamai-gda" -> DrmScheme.SECURE_LIVE_GDA
        "akamai-smp" -> DrmScheme.SECURE_LIVE_SMP
        else -> null
    }, suTokenName, suExpireSeconds, suAcl, cdnType
)

/**
 * Matches enum names without regard to case, so "started" yields STARTED; an unknown status yields
 * null rather than throwing.
 */
fun liveStatusOf(status: String) = LiveStatus.values().firstOrNull { it.name.equals(status, true) }

/**
 * The factories below are only defined here and are invoked at the end. Live metadata is resolved
 * first because its status decides whether an empty stream list is an error.
 */
fun mediaOf(
    playInfo: Live.PlayInfo,
    liveId: String? = playInfo.meta.liveId,
    apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE
): Media {
    // An explicit DASH protocol wins. Otherwise a path ending in ".mpd" means DASH, and everything
    // else, such as ".../playlist.m3u8", is treated as HLS.
    fun streamTypeOf(protocol: String?, uri: Uri): StreamType = when {
        protocol.equals("DASH", ignoreCase = true) -> StreamType.DASH
        uri.lastPathSegment?.endsWith(".mpd", ignoreCase = true) == true -> StreamType.DASH
        else -> StreamType.HLS
    }

    // Builds the protections of one media: the signature protection, if its algorithm is
    // recognised and any token can be made, and then Widevine.
    val mediaContentProtectionMapper: (Live.Media) -> List<ContentProtection> = { media ->
        mutableListOf<ContentProtection>().apply {
            media.contentProtection?.run {
                liveContentProtectionOf(
                    algorithm?.normalized(), suTokenName, suExpireSeconds, suAcl,
                    playInfo.meta.cdnInfo.cdnType
                )?.let {
                    // Signature 정보가 DRM 정보보다 우선순위가 높다.
                    add(it)
                }
            }
            // A substring match without regard to case, so a value such as "widevine-l1" also adds
            // Widevine protection.
            if (media.drm?.contains("Widevine", ignoreCase = true) == true) {
                add(ContentProtection(DrmScheme.WIDEVINE, null, null))
            }
        }
    }

    // The watching API comes from the play-info entry named "watching" and is left out if it has
    // no path. Polling status is built only for a non-empty liveId, under the stage's default URI
    // with its HMAC key. The stay-connected API has an empty URI and carries only the stream
    // sequence as a parameter.
    val playbackApiMediaFactory: () -> MediaApiRequest = {
        LivePlaybackUri.uriOf(apiStage).let { defaultUri ->
            MediaApiRequest(
                watching = playInfo.api?.firstOrNull { it.name == "watching" }?.run {
                    path?.toUri()?.let {
                        MediaApiRequest.MediaApiDetail(it, hmacKey = defaultUri.hmacKey)
                    }
                },
                pollingStatus = liveId.takeIf { !it.isNullOrEmpty() }?.let {
                    MediaApiRequest.MediaApiDetail(
                        defaultUri.uri.rebuild {
                            // For liveId "abc" the polling path becomes
                            // "livecloud/lives/v2/abc/polling-status" below the default URI.
                            appendEncodedPath("livecloud/lives/v2/$it/polling-status")
                        },
                        hmacKey = defaultUri.hmacKey
                    )
                },
                stayConnectedApi = MediaApiRequest.MediaApiDetail(
                    Uri.EMPTY,
                    parameter = mapOf("streamSeq" to playInfo.meta.streamSeq.toString())
                ),
                apiStage = apiStage
            )
        }
    }

    // The open time falls back to the start time and becomes 0 when both are missing. The video id
    // falls back to the live id, and an unrecognised status string leaves status null.
    val liveMetaFactory: () -> MediaDetails = {
        MediaDetails(
            liveId = liveId,
            contentId = playInfo.meta.contentId,
            videoId = playInfo.meta.videoId ?: liveId,
            subject = playInfo.serviceMeta?.subject,
            open = (playInfo.live?.open ?: playInfo.live?.start)?.toTimeMillis() ?: 0L,
            status = playInfo.live?.status?.let { liveStatusOf(it) },
            timeMachine = playInfo.live?.timeMachine == true,
            liveServiceId = "com.naver.live",
        )
    }

    // For multiview play info, this first maps each media's multiview track id to its media id;
    // single-view info gives an empty map, so the thumbnails stay untyped.
    val thumbnailInfoFactory: () -> DataSpec = {
        val typedMediaIds: Map<String, Any> = if (playInfo.multiview != null) {
            mutableMapOf<String, Any>().apply {
                playInfo.media?.forEach { media ->
                    val trackId = multiViewTrackIdOf(playInfo, media)
                    // Media without a resolvable track id or media id are skipped; a later media
                    // with the same track id overwrites an earlier one.
                    if (trackId != null && media.mediaId != null) {
                        this[trackId] = media.mediaId
                    }
                }
            }
        } else {
            emptyMap<String, Any>()
        }
        playInfo.serviceMeta?.coverImgUrl?.toUri().let { coverImgUri ->
            val liveThumbnails = playInfo.thumbnail?.timeMachineThumbnailTemplate?.let { liveThumbnailTemplate ->
                val typedParameters = typedMediaIds.mapValues { "mediaId" to it.value.toString() }
                // One live thumbnail per size type, with "{type}" substituted; a non-numeric size
                // type gives a size hint of 0.
                playInfo.thumbnail?.types?.map { sizeType ->
                    LiveThumbnail(
                        template = liveThumbnailTemplate.replace("{type}", sizeType),
                        sizeHint = sizeType.toIntOrNull() ?: 0,
                        timeHint = playInfo.live?.start?.toTimeMillis() ?: 0L,
                        timeDefinition = "{seq}",
                        requestParams = typedParameters
                    )
                } ?: emptyList()
            } ?: emptyList()
            // Snapshot thumbnails use -1 as the size for non-numeric types.
            val snapshotThumbnails: List<SnapshotThumbnail> =
                playInfo.thumbnail?.snapshotThumbnailTemplate?.let { snapshotThumbnailTemplate ->
                    playInfo.thumbnail?.types?.map { sizeType ->
                        SnapshotThumbnail(
                            uri = snapshotThumbnailTemplate.replace("{type}", sizeType).toUri(),
                            sizeType = sizeType.toIntOrNull() ?: -1
                        )
                    }?.let { results ->
                        if (typedMediaIds.isNotEmpty()) {
                            // 트랙별 SnapshotThumbnail 생성
                            results.flatMap { snapshotThumbnail ->
                                typedMediaIds.map { entry ->
                                    snapshotThumbnail.copy(
                                        uri = snapshotThumbnail.uri.rebuild {
                                            appendQueryParameter("mediaId", entry.value.toString())
                                        },
                                        trackId = entry.key
                                    )
                                }
                            }
                        } else {
                            results
                        }
                    }
                } ?: emptyList()
            // The cover image URI is null when the service meta has no cover image URL.
            DataSpec(
                coverImgUri,
                liveThumbnails = liveThumbnails,
                snapshotThumbnails = snapshotThumbnails
            )
        }
    }

    // An ad model exists only when an advertise URL is present; the non-null assertions read the
    // same chain that just produced that URL.
    val advertiseInfoFactory: () -> MediaAdModel? = {
        playInfo.serviceMeta?.advertise?.url?.let {
            MediaAdModel(adSystemOf(playInfo.serviceMeta!!.advertise!!.info), it)
        }
    }

    // A multiview set is kept only if it reports itself valid; otherwise the media is built as
    // single-view.
    val multiTrackSet = multiTrackSetOf(playInfo)?.takeIf { it.isValid }
    // The projection is multiview only when the default track has a cell layout, which
    // multiTrackSetOf builds only from a non-empty frame mapping list.
    val projectionFormat =
        when (multiTrackSet?.multiTracks?.firstOrNull { it.isDefault }?.mediaStreamSet) {
            null -> ProjectionType.PROJECTION_PLAIN
            else -> ProjectionType.PROJECTION_MULTIVIEW
        }
    val dimension = Dimension(projectionType = projectionFormat)

    // Builds at most two groups for one media, video first and then audio, with track ids counted
    // from setIndex.
    fun mediaStreamSetOf(
        setIndex: Int,
        media: Live.Media
    ): List<MediaGroup> {
        val map = media.encodingTrack?.groupBy { it.audioOnly } ?: return emptyList()
        // Audio tracks are ordered by bitrate, highest first, with ties broken by ascending
        // encoding track id.
        val audioTracks = map[true]?.sortedWith(
            compareByDescending<Live.Track> { it.audioBitRate ?: 0L }.thenBy { it.encodingTrackId }
        ) ?: emptyList()
        // Video tracks are ordered by shorter-side resolution and then by bitrate, so 1080p at 6
        // Mbps comes before 1080p at 4 Mbps, which comes before 720p.
        val videoTracks = map[false]?.sortedWith(
            compareByDescending<Live.Track> { it.resolution }.thenByDescending { it.videoBitRate ?: 0L }
        ) ?: emptyList()
        if (videoTracks.isEmpty() && audioTracks.isEmpty()) {
            return emptyList()
        }

        val adaptiveUri = media.path?.toUri()
        val streamType = streamTypeOf(media.protocol, adaptiveUri ?: Uri.EMPTY)
        val contentProtection = mediaContentProtectionMapper(media)
        val videoGroup: MutableList<MediaStream> = mutableListOf()
        val audioGroup: MutableList<MediaStream> = mutableListOf()

        // The adaptive stream leads its group: one for video when any video track exists, or one
        // for audio only when there are at least two audio-only tracks, since one audio track
        // needs no adaptive entry.
        if (adaptiveUri != null) {
            if (videoTracks.isNotEmpty()) {
                val dashFmp4 = streamType == StreamType.DASH
                val trackId = trackIdOf(setIndex)
                videoGroup.add(
                    MediaStream(adaptiveUri, VideoTrack2(trackId, bitrate = 0, isAdaptive = true),
                        contentProtections = contentProtection, extras = mapOf("dashFmp4" to dashFmp4)))
            } else if (audioTracks.size > 1) {
                val dashFmp4 = streamType == StreamType.DASH
                val trackId = trackIdOf(setIndex)
                audioGroup.add(
                    MediaStream(adaptiveUri, AudioTrack(trackId, 0, isAdaptive = true),
                        contentProtections = contentProtection, extras = mapOf("dashFmp4" to dashFmp4)))
            }
        }

        val tracks = mutableListOf<MediaGroup>()
        var trackIndex = setIndex
        // Every rendition points at the same adaptive URI and is told apart only by its track.
        // Without a path each iteration returns early, so the media contributes no groups.
        // trackIndex does not advance inside the loop, so all video streams here share the
        // adaptive stream's track id.
        videoTracks.forEachSafely { track ->
            adaptiveUri ?: return@forEachSafely
            videoGroup.add(
                MediaStream(
                    adaptiveUri,
                    VideoTrack2(
                        trackIdOf(trackIndex),
                        width = track.videoWidth?.toInt() ?: 0,
                        height = track.videoHeight?.toInt() ?: 0
                    ),
                    contentProtections = contentProtection,
                    extras = mapOf("dashFmp4" to (streamType == StreamType.DASH))
                )
            )
        }
        // A multiview set uses the media's multiview track id as the group id when one resolves,
        // and falls back to the indexed id otherwise. Advancing the index gives the audio group
        // the next id, e.g. setIndex 0 gives video index 0 and audio index 1.
        if (videoGroup.isNotEmpty()) {
            tracks.add(MediaGroup(videoGroup,
                multiTrackSet?.let { multiViewTrackIdOf(playInfo, media) } ?: mediaGroupIdOf(trackIndex, streamType)))
            trackIndex++
        }

        audioTracks.forEachSafely { track ->
            adaptiveUri ?: return@forEachSafely
            audioGroup.add(
                MediaStream(
                    adaptiveUri,
                    AudioTrack(trackIdOf(trackIndex), track.audioBitRate?.toInt() ?: 0),
                    contentProtections = contentProtection,
                    extras = mapOf("dashFmp4" to (streamType == StreamType.DASH))
                )
            )
        }
        if (audioGroup.isNotEmpty()) {
            // Audio groups always use the indexed id, even in multiview.
            tracks.add(MediaGroup(audioGroup, mediaGroupIdOf(trackIndex, streamType)))
        }

        return tracks
    }

    // FairPlay media are skipped by an exact match without regard to case. Because the sequence is
    // lazy, each media's setIndex is the number of groups already sorted: if the first media
    // yields a video and an audio group, the second starts at index 2.
    val mediaStreamSetCollector: () -> List<MediaGroup> = {
        val videoTracks = mutableListOf<MediaGroup>()
        val audioTracks = mutableListOf<MediaGroup>()

        playInfo.media?.asSequence()?.filterNot {
            // skip FairPlay media
            "FairPlay".equals(it.drm, true)
        }?.flatMap {
            mediaStreamSetOf(videoTracks.size + audioTracks.size, it)
        }?.forEach {
            // A group counts as audio only when every stream in it is an AudioTrack; appending
            // audio after video puts all video groups first.
            if (it.mediaStreams.all { track -> track.track is AudioTrack }) audioTracks.add(it) else videoTracks.add(it)
        }

        videoTracks.addAll(audioTracks) // to arrange Video track first.
        videoTracks
    }

    val liveMetaState = liveMetaFactory()
    val isOnAir = liveMetaState.status == LiveStatus.STARTED
    // An empty stream list is an error only while the live is STARTED; for any other status it
    // passes through and is only logged.
    val meta = (mediaStreamSetCollector().takeIf { !it.isEmpty() || !isOnAir })
        ?: throw ErrorCode.Live.UNSPECIFIED.toException(
            "LivePlayInfo.media is null", IllegalArgumentException("LivePlayInfo.media is null")
        )

    if (meta.isEmpty()) {
        Logger2.w("com.naver.live", "mediaStreamSet is empty. meta = $liveMetaState")
    }

    // Flattens the groups in their order, video before audio, into one stream list; the remaining
    // factories run only here.
    return Media(
        meta.flatMap { it.mediaStreams },
        isLive = true,
        adModel = advertiseInfoFactory(),
        apiRequest = playbackApiMediaFactory(),
        liveMeta = liveMetaState,
        dataSpec = thumbnailInfoFactory(),
        dimension = dimension,
        multiTrackSet = multiTrackSet
    )
}

/**
 * Returns null without multiview templates or media. Otherwise one MultiTrack is made for each
 * distinct template and track-info id pair found on encoding tracks, and pairs that match no
 * template or track info are dropped.
 */
private fun multiTrackSetOf(info: Live.PlayInfo): MultiTrackSet? {
    val multiviews = info.multiview?.takeUnless { it.isNullOrEmpty() } ?: return null
    val mediaList = info.media ?: return null

    val mediaToTracks: (Live.Media) -> List<MultiTrack> = { media ->
        if (media.encodingTrack.isNullOrEmpty()) {
            emptyList()
        } else {
            media.encodingTrack.filter {
                it.multiviewTemplateId != null && it.multiviewTrackInfoId != null
            }.groupBy { Pair(it.multiviewTemplateId!!, it.multiviewTrackInfoId!!) }
                .let { map ->
                    map.keys.mapNotNull { key ->
                        val (multiviewTemplateId, multiviewTrackInfoId) = key
                        val multiviewTemplate = multiviews.find { it.multiviewTemplateId == multiviewTemplateId } ?: return@mapNotNull null
                        val multiviewTrackInfo = multiviewTemplate.multiviewTrackInfo.find { it.multiviewTrackInfoId == multiviewTrackInfoId } ?: return@mapNotNull null
                        val codecTrackInfo = map[key]
                        if (codecTrackInfo.isNullOrEmpty()) {
                            return@mapNotNull null
                        }
                        // A cell layout is attached only when the track info maps frames to track
                        // ids; without one, the track has no stream set.
                        val mediaStream = if (!multiviewTrackInfo.frameIdAndTrackIdMappingList.isNullOrEmpty()) {
                            val cellLayout = CellLayout(
                                width = multiviewTemplate.canvas.composingCanvas.width,
                                height = multiviewTemplate.canvas.composingCanvas.height
                            )
                            // The canvas size is the overall layout. Each composing frame becomes
                            // a cell whose stream id is the mapping list entry at its frame id;
                            // frames with no id or an index outside the list are dropped, and a
                            // missing x or y becomes 0.
                            val cellLayouts = multiviewTemplate.composingFrameInfo.mapNotNull { frameInfo ->
                                frameInfo.frameId?.let { frameId ->
                                    multiviewTrackInfo.frameIdAndTrackIdMappingList?.getOrNull(frameId)?.let { trackId ->
                                        CellLayout(
                                            streamId = trackId,
                                            x = frameInfo.x ?: 0,
                                            y = frameInfo.y ?: 0,
                                            width = frameInfo.width,
                                            height = frameInfo.height
                                        )
                                    }
                                }
                            }
                            MultiTrackSetProvider(cellLayout, cellLayouts)
                        } else null
                        MultiTrack(trackId = multiviewTrackInfo.trackId,
                            streamId = multiviewTrackInfo.trackId,
                            mediaStreamSet = mediaStream)
                    }
                }
        }

    }

    // Tracks are gathered across all media in order, and only the first one is marked default.
    val multiTracks = mediaList.flatMap { mediaToTracks.invoke(it) }
    val defaultTrackId = multiTracks.firstOrNull()?.trackId ?: ""
    return MultiTrackSet(defaultTrackId, multiTracks.mapIndexed { i, multiTrack ->
        if (i == 0) multiTrack.copy(isDefault = true) else multiTrack
    })
}

/**
 * Returns the track id of the first encoding track whose template and track-info ids both resolve
 * in the multiview templates, or null when none does or either list is empty.
 */
private fun multiViewTrackIdOf(info: Live.PlayInfo, media: Live.Media): String? {
    info.multiview?.takeUnless { it.isNullOrEmpty() } ?: return null
    media.encodingTrack?.takeUnless { it.isNullOrEmpty() } ?: return null
    return media.encodingTrack.filterNot { it.multiviewTemplateId.isNullOrEmpty() || it.multiviewTrackInfoId.isNullOrEmpty() }
            .firstNotNullOfOrNull { track ->
                info.multiview!!.firstOrNull { it.multiviewTemplateId == track.multiviewTemplateId }?.multiviewTrackInfo?.firstOrNull {
                    it.multiviewTrackInfoId == track.multiviewTrackInfoId
                }?.trackId
            }
}

/**
 * Maps the normalized codec name to a video MIME type: "h264" becomes "video/avc", "h265" becomes
 * "video/hevc", and any other name, such as "vp9", becomes "video/vp9". Null input stays null.
 */
internal fun normalizeVideoMimeType(s: String?) = s?.normalized()?.let { codec ->
    when (codec) {
        "h264" -> "video/avc"
        "h265" -> "video/hevc"
        else -> "video/$codec"
    }
}

/**
 * GDA needs no parameters. SMP carries a generated token and yields null when the token cannot be
 * made, and every other scheme yields null.
 */
fun liveContentProtectionOf(
    drmScheme: DrmScheme?,
    suTokenName: String? = null,
    suExpireSeconds: Long? = 32400L,
    suAcl: String? = null,
    cdnType: String? = null
) = when (drmScheme) {
    DrmScheme.SECURE_LIVE_GDA -> ContentProtection(DrmScheme.SECURE_LIVE_GDA)
    DrmScheme.SECURE_LIVE_SMP -> generateSmpToken(
        suTokenName,
        suExpireSeconds,
        suAcl,
        cdnType
    )?.let { token ->
        ContentProtection(DrmScheme.SECURE_LIVE_SMP, signatureParams = mapOf("token" to token))
    }

    else -> null
}
