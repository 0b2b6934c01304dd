/*
 * Models the live cloud's answers and requests them. requestPlayInfo builds the playback URL on
 * the base URI for an API stage, adds the ad settings as query parameters, and sends a GET signed
 * with that stage's HMAC key. PlayInfoMapper then turns the body into a PlayInfo and fails the
 * Single when parsing gives null. requestLiveStatusSingle polls a URI it is handed, uses one
 * timeout for both connecting and reading, and maps the body through LiveStatusMapper. playInfoOf
 * parses play info text already at hand; it logs and returns null on failure instead of throwing.
 * The constructor is private and everything is reached through the companion.
 */
package com.naver.prismplayer.api.live

import android.net.Uri
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.HttpResponse
import com.naver.prismplayer.api.LivePlaybackUri
import com.naver.prismplayer.api.httpGet
import com.naver.prismplayer.api.parseJson
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.AudioUri
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * The live cloud's API: the play info of a live (its media, tracks, status and thumbnails) and its
 * polling status.
 */
class Live private constructor() {

    /** The play info of one live, as the live cloud answers it. */
    data class PlayInfo(
        val meta: Meta = Meta(),
        val api: List<Api>? = null,
        val serviceMeta: ServiceMeta? = null,
        val live: LiveInfo? = null,
        val media: List<Media>? = null,
        val multiview: List<Multiview>? = null,
        val thumbnail: Thumbnail? = null
    )

    /**
     * Identifies the live and its stream; streamSeq defaults to 0 and cdnInfo to an empty CdnInfo
     * when absent.
     */
    data class Meta(
        val liveId: String? = null,
        val streamSeq: Long = 0L,
        val videoId: String? = null,
        val cdnInfo: CdnInfo = CdnInfo()
    )

    /**
     * The CDN the live is served from, by type name.
     */
    data class CdnInfo(val cdnType: String? = null)

    /** A callback API of the live ("watching", ...). */
    data class Api(val name: String? = null, val path: String? = null)

    /**
     * What the service shows for the live: its subject, cover image URL and ad.
     */
    data class ServiceMeta(
        val subject: String? = null,
        val coverImgUrl: String? = null,
        val advertise: Advertise? = null
    )

    /**
     * The ad's URL and info, as the cloud gives them.
     */
    data class Advertise(val url: String? = null, val info: String? = null)

    /** Open and start times ("yyyy-MM-dd'T'HH:mm:ss..."), status (BOOKED, STARTED, ENDED ...). */
    data class LiveInfo(
        val open: String? = null,
        val start: String? = null,
        val status: String? = null,
        val timeMachine: Boolean? = null
    )

    /** One stream of the live: its manifest [path] and the tracks encoded into it. */
    data class Media(
        val mediaId: String? = null,
        val protocol: String? = null,
        val path: String? = null,
        val drm: String? = null,
        val contentProtection: ContentProtection? = null,
        val encodingTrack: List<Track>? = null
    )

    /**
     * The stream's content protection as given: its algorithm, suTokenName, suExpireSeconds and
     * suAcl.
     */
    data class ContentProtection(
        val algorithm: String? = null,
        val suTokenName: String? = null,
        val suExpireSeconds: Long? = null,
        val suAcl: String? = null
    )

    /**
     * One encoded track. encodingTrackId defaults to empty and audioOnly to false, while sizes and
     * bitrates are null when absent. The multiview ids tie the track to a Multiview template and
     * its track info.
     */
    data class Track(
        val encodingTrackId: String = "",
        val audioOnly: Boolean = false,
        val videoWidth: Long? = null,
        val videoHeight: Long? = null,
        val videoBitRate: Long? = null,
        val audioBitRate: Long? = null,
        val multiviewTemplateId: String? = null,
        val multiviewTrackInfoId: String? = null
    )

    /**
     * A multiview layout: the canvas, the frames composed on it and which track fills which frame;
     * the lists default to empty.
     */
    data class Multiview(
        val multiviewTemplateId: String? = null,
        val canvas: Canvas = Canvas(),
        val composingFrameInfo: List<FrameInfo> = emptyList(),
        val multiviewTrackInfo: List<MultiviewTrackInfo> = emptyList()
    )

    /**
     * The canvas size, 0 by 0 when absent.
     */
    data class Canvas(val composingCanvas: Size = Size())

    /**
     * Width and height default to 0 when absent.
     */
    data class Size(val width: Int = 0, val height: Int = 0)

    /**
     * One frame of the canvas: its id and position may be null, and its size defaults to 0.
     */
    data class FrameInfo(
        val frameId: Int? = null,
        val x: Int? = null,
        val y: Int? = null,
        val width: Int = 0,
        val height: Int = 0
    )

    /**
     * Links a multiview track id to a track and its frame mappings; trackId defaults to empty.
     */
    data class MultiviewTrackInfo(
        val multiviewTrackInfoId: String? = null,
        val trackId: String = "",
        val frameIdAndTrackIdMappingList: List<String>? = null
    )

    /**
     * Thumbnail URL templates for time machine and snapshots, and the thumbnail types offered.
     */
    data class Thumbnail(
        val timeMachineThumbnailTemplate: String? = null,
        val snapshotThumbnailTemplate: String? = null,
        val types: List<String>? = null
    )

    /** The answer of `polling-status`: the live's status and how soon to ask again. */
    data class LiveStatusResponse(
        val liveId: String? = null,
        val status: String = "",
        val playableStatus: String? = null,
        val trafficThrottling: Long = -1L,
        val callPeriodMilliSecond: Long = 1000L
    )

    companion object {
        // Used both as the log tag and as the HTTP logging label.
        private const val TAG = "Live"

        /** Reads a play info; null when [text] is not one. */
        @JvmStatic
        fun playInfoOf(text: String): PlayInfo? =
            runCatching { parseJson(text, PlayInfo::class.java) }
                .onFailure { Logger2.w(TAG, "playInfoOf: not a live play info: $it") }
                .getOrNull()

        /**
         * Requests the play info of live [id] from the live cloud of [apiStage]; the ad settings
         * go along as query parameters (those not set are left out).
         */
        @JvmStatic
        @JvmOverloads
        fun requestPlayInfo(
            id: String,
            adRequestId: String? = null,
            adRequestToken: String? = null,
            isAdEnabled: Boolean = false,
            channelId: String? = null,
            playerMode: String? = null,
            adPlacement: String? = null,
            adTagUrl: String? = null,
            apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE
        ): Single<PlayInfo> {
            // Gives both the stage's base URI and the HMAC key that signs the request.
            val api = LivePlaybackUri.uriOf(apiStage)
            // appendEncodedPath puts id into the path as is, without encoding it.
            val uri = api.uri.buildUpon().appendEncodedPath("livecloud/lives/v2/$id/playback").apply {
                // isAdEnabled is always sent, as "true" or "false"; each other setting is added
                // only when it is non-null, and its value gets encoded. For example, with only
                // channelId "c1" set, the query is isAdEnabled=false&channelId=c1.
                appendQueryParameter("isAdEnabled", isAdEnabled.toString())
                adRequestId?.let { appendQueryParameter("adRequestId", it) }
                adRequestToken?.let { appendQueryParameter("adRequestToken", it) }
                channelId?.let { appendQueryParameter("channelId", it) }
                playerMode?.let { appendQueryParameter("playerMode", it) }
                adPlacement?.let { appendQueryParameter("adPlacement", it) }
                adTagUrl?.let { appendQueryParameter("adTagUrl", it) }
            }.build()
            // Sends the default headers and signs with the stage's key; a parse that gives null
            // fails the Single with IllegalStateException.
            return uri.httpGet(
                headers = Http.headers(),
                hmac = api.hmacKey,
                logging = TAG
            ).executeAsSingle().map(PlayInfoMapper)
        }

        /** Requests the live's polling status from [uri], giving up after [timeoutMillis]. */
        @JvmStatic
        fun requestLiveStatusSingle(uri: AudioUri, timeoutMillis: Int): Single<LiveStatusResponse> =
            uri.uri.httpGet(
                headers = Http.headers(),
                hmac = uri.hmacKey,
                connectTimeoutMillis = timeoutMillis,
                readTimeoutMillis = timeoutMillis,
                logging = TAG
            ).executeAsSingle().map(LiveStatusMapper)
    }

    /**
     * Maps a response body to PlayInfo. A null parse throws, which makes the Single emit an error
     * instead of a null value.
     */
    private object PlayInfoMapper : Function<HttpResponse, PlayInfo> {
        override fun apply(response: HttpResponse): PlayInfo =
            parseJson(response.body, PlayInfo::class.java)
                ?: throw IllegalStateException("empty live play info")
    }

    /**
     * Maps a polling response body to LiveStatusResponse, throwing when parsing gives null. Absent
     * fields keep their defaults: trafficThrottling -1 and callPeriodMilliSecond 1000.
     */
    private object LiveStatusMapper : Function<HttpResponse, LiveStatusResponse> {
        override fun apply(response: HttpResponse): LiveStatusResponse =
            parseJson(response.body, LiveStatusResponse::class.java)
                ?: throw IllegalStateException("empty live status")
    }
}
