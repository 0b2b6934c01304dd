/*
 * Turns an AudioInfo plus its AudioSource2 into a playable Media. loadMedia only forwards the
 * source's fields to mediaOf. mediaOf picks the HLS manifest URL over the progressive one and
 * signs it with the HMAC key. It then takes the bitrate from that URL's kbps query parameter and
 * fills a Media.Builder with the stream, ad, cover and reporting endpoints. The endpoints are
 * resolved against hmacUri's base uri. A PlayerError is thrown when neither URL is present.
 */
package com.naver.prismplayer.api.audioplatform

import android.net.Uri
import com.naver.prismplayer.AdStream
import com.naver.prismplayer.AudioAnalyticsParam
import com.naver.prismplayer.AudioSource2
import com.naver.prismplayer.DataSpec
import com.naver.prismplayer.Dimension
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.MediaApiRequest.MediaApiDetail
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.api.headerOf
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.playback.toException
import com.naver.prismplayer.util.AudioUri
import com.naver.prismplayer.util.encrypt

/**
 * Each argument comes straight from source, except hmacUri and initialPositionMs, which defaults
 * to 0 so playback starts at the beginning.
 */
@Throws(PlayerError::class)
internal fun AudioInfo.loadMedia(source: AudioSource2, hmacUri: AudioUri, initialPositionMs: Long = 0L): Media = mediaOf(
    this,
    source.id,
    source.title,
    source.description,
    source.coverUrl,
    source.playHistoryParams,
    source.analyticsParam,
    hmacUri,
    source.serviceId,
    source.apiKey,
    initialPositionMs,
    source.apiStage
)

/**
 * A missing apiStage falls back to RELEASE, but loadMedia always passes the source's stage
 * explicitly.
 */
@Throws(PlayerError::class)
private fun mediaOf(
    info: AudioInfo,
    id: String,
    title: String?,
    description: String?,
    coverUrl: String?,
    params: AudioPlayHistoryParams?,
    audioAnalyticsParam: AudioAnalyticsParam?,
    hmacUri: AudioUri,
    serviceId: Int?,
    partnerKey: String,
    initialPositionMs: Long,
    apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE
): Media {
    // progressive stream, added as a second stream when an HLS manifest exists
    var l3uri: Uri? = null
    // Declared without a value; each branch below assigns it exactly once or throws.
    val uri: Uri

    // With an HLS manifest, any progressive URL is still signed and kept in l3uri as a second
    // stream.
    if (info.hlsManifest?.url != null) {
        info.progressive?.url?.let { l3uri = Uri.parse(it).encrypt(hmacUri.hmacKey) }
        uri = Uri.parse(info.hlsManifest!!.url).encrypt(hmacUri.hmacKey)
    } else if (info.progressive?.url != null) {
        uri = Uri.parse(info.progressive!!.url).encrypt(hmacUri.hmacKey)
    } else {
        // Reached only when both hlsManifest and progressive lack a URL.
        throw ErrorCode.Player.Load.INVALID_PARAMS.toException("Invalid Audio Source info")
    }
    // Read from the signed URI. For example, kbps=128 gives a track bitrate of 128000, and an
    // absent parameter gives 96 × 1000 = 96000.
    val kbps = uri.getQueryParameter("kbps")?.toInt() ?: DEFAULT_AUDIO_BITRATE
    // The track name prefers ail.q; otherwise it is the bitrate text, such as "128".
    val quality = info.ail.q ?: "$kbps"
    val builder = Media.Builder()
    val headers = headerOf(partnerKey)

    // Every reporting endpoint built here shares the partner-key headers, the analytics body and
    // the HMAC key, so each is signed like the media URL.
    fun mediaApiDetailOf(path: String): MediaApiDetail = MediaApiDetail(
        hmacUri.uri.buildUpon().appendEncodedPath(path).build(),
        headers = headers,
        body = audioAnalyticsParam?.toMap(),
        hmacKey = hmacUri.hmacKey
    )

    return builder.apply {
        initialPosition = initialPositionMs
        streams = listOf(MediaStream(
            uri = uri,
            track = AudioTrack(
                id = id,
                bitrate = kbps * 1000,
                name = quality
            )
        ))
        // An unknown duration becomes 0.
        durationMs = info.ail.du ?: 0
        // The service id comes from the source first, then ail.sid, then 0.
        adStream = AdStream(id, title = title, description = description, serviceId = serviceId ?: info.ail.sid ?: 0, packageName = "com.naver.audio2")
        // A null or empty cover URL leaves the DataSpec without a URI.
        dataSpec = DataSpec(if (coverUrl.isNullOrEmpty()) null else Uri.parse(coverUrl))
        dimension = Dimension.ConfigDefaults.defaults()
        apiRequest = MediaApiRequest(
            apis = mutableMapOf(
                "AudioMediaApi@PlayCount" to mediaApiDetailOf("audioplogapiapp/pc"),
                "AudioMediaApi@PlayTime" to mediaApiDetailOf("audioplogapiapp/quality.html"),
                "AudioMediaApi@Event" to mediaApiDetailOf("audioplogapiapp/playlog")
            ).also {
                // The play-history endpoints are added only when the source carries history
                // params.
                if (params != null) {
                    it["AudioMediaApi@PlayHistoryRecord"] = MediaApiDetail(
                        hmacUri.uri.buildUpon()
                            .appendEncodedPath("audiopPlayHistory/users/me/logs/play-history")
                            .appendQueryParameter("record", "")
                            .apply {
                                // playHistoryId is appended only when non-empty. Otherwise the URL
                                // carries just the record flag.
                                if (!params.playHistoryId.isNullOrEmpty()) appendQueryParameter(
                                    "playHistoryId",
                                    params.playHistoryId
                                )
                            }
                            .build(),
                        body = params.toRecordBodyMap(),
                        hmacKey = hmacUri.hmacKey
                    )
                    // This differs from the record entry only in its position query flag; the path
                    // and body are the same.
                    it["AudioMediaApi@PlayHistoryPosition"] = MediaApiDetail(
                        hmacUri.uri.buildUpon()
                            .appendEncodedPath("audiopPlayHistory/users/me/logs/play-history")
                            .appendQueryParameter("position", "")
                            .apply {
                                if (!params.playHistoryId.isNullOrEmpty()) appendQueryParameter(
                                    "playHistoryId",
                                    params.playHistoryId
                                )
                            }
                            .build(),
                        body = params.toRecordBodyMap(),
                        hmacKey = hmacUri.hmacKey
                    )
                }
            },
            apiStage = apiStage
            )
        // Appended after apiRequest, so the HLS stream stays first and the progressive one follows
        // with an identical track.
        l3uri?.let {
            streams = streams + MediaStream(
                uri = it,
                track = AudioTrack(
                    id = id,
                    bitrate = kbps * 1000,
                    name = quality
                )
            )
        }
    }.build()
}

/**
 * The kbps value used when the stream URL has no kbps parameter.
 */
private const val DEFAULT_AUDIO_BITRATE: Int = 96
