/*
 * Groups the endpoints a playing media calls back. Each is a MediaApiDetail holding its URI, an
 * optional signing key, per-call parameters and an offset into the playback. The stage picks the
 * server they are on. Every API is optional, and apis holds further ones by name.
 */
package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.analytics.qoe.Policy

/**
 * The server APIs a playing media calls back: the "watching" report, the live polling status and
 * the stay-connected call, on the API stage the media was loaded from.
 */
class MediaApiRequest @JvmOverloads constructor(
    val watching: MediaApiDetail? = null,
    val pollingStatus: MediaApiDetail? = null,
    val stayConnectedApi: MediaApiDetail? = null,
    val apiStage: ApiStage = ApiStage.RELEASE,
    /** A VOD's play count, play time, share, play quality and waiting reports. */
    val playCountProps: MediaApiDetail? = null,
    val playTimeProps: MediaApiDetail? = null,
    val shareProps: MediaApiDetail? = null,
    val playQualityProps: MediaApiDetail? = null,
    val waitingProps: MediaApiDetail? = null,
    /** The tracking beacons sent at points of the playback. */
    val trackings: List<MediaTracking>? = null,
    /** What every report of the media carries (its QoE policy, its content id). */
    val commons: MediaApiDetail? = null,
    val metaPolicy: Map<String, String>? = null,
    val region: String? = null,
    /** Further APIs by name ("AudioMediaApi@PlayCount" ...). */
    val apis: Map<String, MediaApiDetail> = emptyMap()
) {

    /** Which server a media's APIs are on. */
    enum class ApiStage {
        /**
         * The stages run from development to release. A request with no stage given uses RELEASE.
         */
        DEVELOPMENT,
        CANDIDATE,
        RELEASE
    }

    /**
     * One API: its [uri], the key its requests are signed with ([hmacKey], none when unsigned)
     * and the [parameter]s that go with each call.
     */
    data class MediaApiDetail @JvmOverloads constructor(
        val uri: Uri,
        val hmacKey: String? = null,
        val parameter: Map<String, String> = emptyMap(),
        /** How far into the playback the API is called. */
        val offsetMs: Long = 0L,
        /** Data the server wants back with each call. */
        val callbackData: Map<String, String>? = null,
        val qoePolicy: Policy? = null,
        /** Headers each call carries, and the body it sends. */
        val headers: Map<String, String>? = null,
        val body: Map<String, String>? = null
    )

    /**
     * Prints only the three live APIs and the stage. The VOD reports, trackings, commons, policy,
     * region and the apis map are left out.
     */
    override fun toString(): String =
        "MediaApiRequest(watching=$watching, pollingStatus=$pollingStatus, stayConnectedApi=$stayConnectedApi, apiStage=$apiStage)"
}
