/*
 * Turns a parsed audio manifest and a play request into a playable Media, with the logging and
 * play-history endpoints attached to it. loadMedia passes the manifest and request fields to
 * mediaOf. mediaOf rejects a missing audio info or an unparsable URL, works out the bitrate and
 * representation label, picks DRM from the manifest's type and fills a Media.Builder. Its last
 * builder step calls audioCloudMediaApiOf, which keys each endpoint by a string name under one
 * HMAC base URI and key.
 */
package com.naver.prismplayer.api.audioplatform

import android.net.Uri
import com.naver.prismplayer.AdStream
import com.naver.prismplayer.AudioAnalyticsParam
import com.naver.prismplayer.AudioPlayRequest
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DataSpec
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.Media
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.MediaStream
import com.naver.prismplayer.api.headerOf
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.toException
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.util.AudioUri
import com.naver.prismplayer.util.encrypt
import com.naver.prismplayer.util.kbps
import com.naver.prismplayer.util.toCodecName
import com.naver.prismplayer.util.toUriOrNull

/**
 * 오디오 미디어 API를 생성한다.
 *
 * @param hmacUri AP 서버 URL
 * @param partnerKey 파트너 키
 * @param params 재생 이력 파라미터 (optional)
 * @param audioAnalyticsParam 오디오 통계 파라미터 (optional)
 * @param apiStage API 스테이지
 */
fun audioCloudMediaApiOf(
        hmacUri: AudioUri,
        partnerKey : String,
        params: AudioPlayHistoryParams? = null,
        audioAnalyticsParam: AudioAnalyticsParam? = null,
        apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE
): MediaApiRequest {
    // Only the three logging endpoints built by the factory carry these partner-key headers; the
    // play-history entries below are created without headers.
    val headers = headerOf(partnerKey)

    // Each path is appended as already encoded, so its slashes become segments of the base URI;
    // the analytics param, if any, becomes the body of every logging call.
    val factory: (String) -> MediaApiRequest.MediaApiDetail = {
        MediaApiRequest.MediaApiDetail(
                hmacUri.uri
                        .buildUpon()
                        .appendEncodedPath(it)
                        .build(),
                hmacKey = hmacUri.hmacKey,
                body = audioAnalyticsParam?.toMap(),
                headers = headers
        )
    }

    val mediaApiMap: MutableMap<String, MediaApiRequest.MediaApiDetail> = mutableMapOf(
            "AudioMediaApi@PlayCount" to factory("audioplogapiapp/pc"),
            "AudioMediaApi@PlayTime" to factory("audioplogapiapp/quality.html"),
            "AudioMediaApi@Event" to factory("audioplogapiapp/playlog"),
    )

    // The two play-history entries exist only when play-history params are given; otherwise the
    // map holds just the three logging keys.
    params?.let {
        mediaApiMap["AudioMediaApi@PlayHistoryRecord"] = MediaApiRequest.MediaApiDetail(
                hmacUri.uri.buildUpon()
                        .appendEncodedPath("audiopPlayHistory/users/me/logs/play-history")
                        .apply {
                            // The flag is added as a name with an empty value, and it alone tells
                            // the record entry from the position entry, which share path and body.
                            appendQueryParameter("record", "")
                            // playHistoryId is added only when non-null and non-empty, so a blank
                            // ID leaves just the flag.
                            if (!it.playHistoryId.isNullOrEmpty()) {
                                appendQueryParameter("playHistoryId", it.playHistoryId)
                            }
                        }
                        .build(),
                hmacKey = hmacUri.hmacKey,
                body = it.toRecordBodyMap()
        )
        mediaApiMap["AudioMediaApi@PlayHistoryPosition"] = MediaApiRequest.MediaApiDetail(
                hmacUri.uri.buildUpon()
                        .appendEncodedPath("audiopPlayHistory/users/me/logs/play-history")
                        .apply {
                            appendQueryParameter("position", "")
                            if (!it.playHistoryId.isNullOrEmpty()) {
                                appendQueryParameter("playHistoryId", it.playHistoryId)
                            }
                        }
                        .build(),
                hmacKey = hmacUri.hmacKey,
                body = it.toRecordBodyMap()
        )
    }

    return MediaApiRequest(
            apiStage = apiStage,
            apis = mediaApiMap
    )
}

/**
 * [AudioManifest2]으로부터 미디어 콘텐츠를 로딩한다.
 *
 * @param source 미디어 콘텐츠 로딩에 필요한 파라미터
 * @param hmacUri AP 서버 URL
 * @param initialPositionMs 재생 시작 위치
 *
 * @see AudioManifest2.audioInfo
 * @see AudioManifest2.drmInfo
 * @see AudioManifest2.ail
 */
fun AudioManifest2.loadMedia(
        source: AudioPlayRequest,
        hmacUri: AudioUri,
        initialPositionMs: Long = 0,
): Media {
    return mediaOf(audioInfo, ail, drmInfo,
            source.id,
            source.title,
            source.description,
            source.coverUrl,
            source.playHistoryParams,
            source.analyticsParam,
            hmacUri, source.apiKey, source.serviceId,
            initialPositionMs,
            source.apiStage)
}

private const val DEFAULT_AUDIO_BITRATE = 96
private fun mediaOf(audioInfo: AudioInfo2?,
                    ail: AudioInfraLog2?,
                    drmInfo: DrmInfo?,
                    id: String?,
                    title: String?,
                    description: String?,
                    coverUrl: String?,
                    playHistoryParams: AudioPlayHistoryParams?,
                    audioAnalyticsParam: AudioAnalyticsParam?,
                    hmacUri: AudioUri,
                    partnerKey : String,
                    serviceId: Int?,
                    initialPositionMs: Long,
                    apiStage: MediaApiRequest.ApiStage = MediaApiRequest.ApiStage.RELEASE): Media {
    // From this throw on, audioInfo is non-null for the rest of the function.
    audioInfo ?: throw ErrorCode.Io.INVALID_RESPONSE.toException("'AudioInfo' must not be null.")

    // A null URL, a string that fails to parse, or a null anywhere in this chain all end in the
    // same INVALID_RESPONSE error.
    val containerUri = audioInfo.url?.toUriOrNull()?.encrypt(hmacUri.hmacKey)
            ?: throw ErrorCode.Io.INVALID_RESPONSE.toException("Failed to parse 'uri'.")
    // Bitrate falls back in order: the manifest's kbps, then a kbps query parameter on the
    // resulting URI, then 96; a non-numeric query value makes toInt throw rather than fall
    // through.
    val bitrate = audioInfo.kbps
            ?: containerUri.getQueryParameter("kbps")?.toInt()
            ?: DEFAULT_AUDIO_BITRATE
    // The label prefers ail?.q; otherwise, when the codec maps to a name N and the bitrate is 128,
    // it is "N_128k"; with no codec name it is just the bitrate, such as "96", and it is later
    // used as the track's language.
    val representationId = ail?.q ?: audioInfo.codec?.let { toCodecName(it) }?.let { "${it}_${bitrate}k" } ?: bitrate.toString()
    val builder = Media.Builder()

    val drmList = mutableListOf<ContentProtection>()
    val drmType = drmInfo?.drmType
    // Matching is case-insensitive; a type that is neither Widevine nor NCG leaves the list empty,
    // the same as no DRM info.
    if(!drmType.isNullOrEmpty()) {
        if(drmType.equals(DrmScheme.WIDEVINE.scheme, true)) {
            drmList.add(
                    ContentProtection(drmScheme = DrmScheme.WIDEVINE,
                            licenseUrl = drmInfo?.licenseUrl)
            )
        } else if(drmType.equals(DrmScheme.NCG.scheme, true)) {
            // NCG additionally carries the license token in the licenseToken field, which Widevine does
            // not receive.
            drmList.add(
                    ContentProtection(drmScheme = DrmScheme.NCG,
                            licenseUrl = drmInfo?.licenseUrl,
                            licenseToken = drmInfo?.licenseToken)
            )
        }
    }

    builder.apply {
        initialPosition = initialPositionMs
        // The single stream's bitrate goes through kbps(), and its codec string is audio/name only
        // when the codec maps to a name.
        streams = listOf(MediaStream(containerUri,
                AudioTrack(id = id.orEmpty(),
                        bitrate = kbps(bitrate).toInt(),
                        language = representationId,
                        codecs = audioInfo.codec?.let { toCodecName( it ) }?.let { "audio/$it" },
                        name = audioInfo.objectType),
                contentProtections = drmList))
        // Duration is 0 when ail is absent or has no du.
        durationMs = ail?.du ?: 0L
        adStream = AdStream(streamId = id.orEmpty(),
                title = title,
                description = description,
                serviceId = serviceId ?: ail?.sid ?: 0,
                packageName = "com.naver.audio2")
        // A null or empty cover URL gives a null DataSpec URI rather than an empty parsed one.
        dataSpec = DataSpec(uri = if(coverUrl.isNullOrEmpty()) null else Uri.parse(coverUrl))
        apiRequest = audioCloudMediaApiOf(hmacUri,  partnerKey, playHistoryParams, audioAnalyticsParam, apiStage = apiStage)
    }
    val media = builder.build()
    // An empty stream set is only logged, not thrown, so the Media is still returned.
    if (media.streams.isEmpty()) {
        Logger2.warn("com.naver.audio2", "mediaStreamSet is empty. meta = ${media.meta}")
    }
    return builder.build()
}
