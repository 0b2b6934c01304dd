/*
 * Builds and sends the audio platform's HTTP calls: fetching a play or download manifest, reading
 * a saved play position, and posting events, history positions, history records, play counts and
 * play quality. Each call assembles a URL and headers, passes them to the Http helpers, and
 * returns the Single from executeAsSingle. The manifest response is mapped through ManifestParser
 * and then singleIoToUi. The position response is mapped through PositionMapper, with 0 on any
 * error. The posts return the raw HttpResponse.
 */
package com.naver.prismplayer.api

import android.net.Uri
import android.os.Build
import com.naver.prismplayer.AudioAnalyticsParam
import com.naver.prismplayer.analytics.audio.AudioEventPayload
import com.naver.prismplayer.api.audioplatform.AudioLog
import com.naver.prismplayer.api.audioplatform.AudioManifest
import com.naver.prismplayer.api.audioplatform.AudioPlayCount
import com.naver.prismplayer.api.audioplatform.AudioPlayQuality
import com.naver.prismplayer.playback.Player.DefaultConfig
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single
import org.json.JSONObject

private const val TAG = "AudioApi"

/**
 * lazyOf wraps a value that is already computed, so the app version is read from DefaultConfig
 * once, when this file's top-level state is initialized, not on first use.
 */
private val appVersion: String by lazyOf(DefaultConfig.instance().appVersion())

/**
 * The partner-ver value joins the Android release, the app version and the SDK version with '|',
 * each behind a fixed prefix such as os-Android or appv-.
 */
internal fun headerOf(partnerKey: String): Map<String, String> {
    return mapOf(
        "x-audiop-partner-key" to partnerKey,
        "x-audiop-partner-ver" to "os-Android ${Build.VERSION.RELEASE}|appv-$appVersion|audiop-player-sdkv-android-${DefaultConfig.sdkVersion()}"
    )
}

/**
 * Returns the log label only when Logger2 is loggable; otherwise the requests receive null as
 * their logging argument.
 */
private fun logWith(message: String): String? {
    return if (Logger2.isLoggable()) {
        message
    } else {
        null
    }
}

internal fun requestAudioManifest(
    audioId: String,
    baseUri: Uri,
    hmac: String?,
    partnerKey: String,
    kps: String? = null,
    extra: String? = null,
    headers: Map<String, String>? = null,
    download: Boolean = false,
    drm: Boolean = false
): Single<AudioManifest> {
    // Caller headers are added after the partner headers, so a caller entry with the same key
    // replaces the default value.
    val headerMap = headerOf(partnerKey).toMutableMap()

    if (!headers.isNullOrEmpty()) {
        headerMap.putAll(headers)
    }

    // download selects the download path, and only then may drm add a trailing drm segment; with
    // download false, drm has no effect. For download with drm and id a1, the path ends
    // audiopdownloadapiapp/download/app/audio/a1/drm. The id is appended as already encoded.
    val url = baseUri.buildUpon().apply {
        if (download) {
            appendEncodedPath("audiopdownloadapiapp/download/app/audio/${audioId}")
            if (drm) {
                appendPath("drm")
            }
        } else {
            appendEncodedPath("audiopplayapiapp/play/app/audio/${audioId}")
        }

        // The kps argument is sent under the query name kbps; a null or empty value adds no
        // parameter.
        if (kps.isNullOrEmpty().not()) {
            appendQueryParameter("kbps", kps)
        }
        if (extra.isNullOrEmpty().not()) {
            appendQueryParameter("extra", extra)
        }
    }.build()

    // A body that fails to parse makes ManifestParser throw, which ends this Single with that
    // error.
    return url.httpGet(
        Http.headers(extras = headerMap), hmac, logging = logWith("Audio@Manifest")
    ).executeAsSingle()
        .map(ManifestParser)
        .singleIoToUi()
}

internal fun requestAudioHistoryPositionMs(
    baseUri: Uri,
    hmac: String?,
    contentsId: String,
    playHistoryId: String?,
    extraHeaders: Map<String, String> = mapOf()
): Single<Long> {
    // position is always sent with an empty value, giving position= in the query; playHistoryId is
    // added only when it is non-empty.
    val uri = baseUri.buildUpon().apply {
        appendEncodedPath("audiopPlayHistory/users/me/contents")
        appendQueryParameter("position", "")
        appendQueryParameter("contentsIds", contentsId)
        if (!playHistoryId.isNullOrEmpty()) {
            appendQueryParameter("playHistoryId", playHistoryId)
        }
    }.build().toString()

    // Any failure, in the request or in PositionMapper, becomes 0L, the same value returned when
    // no position is found.
    return Http.get(uri, headers = Http.headers(contentType = "application/json", extras = extraHeaders), hmac = hmac, logging = logWith("Audio@getAudioHistoryPosition"))
        .executeAsSingle()
        .map(PositionMapper)
        .onErrorReturnItem(0L)
}

internal fun sendAudioEvent(
    cpContentId: String,
    audioId: String?,
    payload: AudioEventPayload,
    baseUri: String,
    hmac: String?,
    extraHeaders: Map<String, String> = mapOf()
): Single<HttpResponse> {
    Logger2.info("Audio@EventLog", "sendAudioEvent cpContentId = $cpContentId, audioId = $audioId, payload = $payload")
    val json = toJson(payload)
    // The query is built by string concatenation, so cpContentId and audioId go in without URL
    // encoding; audioIds is left out when audioId is null or empty.
    val eventUrl = if (audioId.isNullOrEmpty()) {
        "$baseUri?cpContentIds=$cpContentId"
    } else {
        "$baseUri?cpContentIds=$cpContentId&audioIds=$audioId"
    }

    return eventUrl.httpPost(
        headers = Http.headers(contentType = "application/json", extras = extraHeaders),
        body = json,
        hmac = hmac,
        logging = logWith("Audio@EventLog")
    ).executeAsSingle()
}

internal fun sendAudioHistoryPosition(
    baseUri: String,
    hmac: String?,
    playPosition: Double,
    isComplete: Boolean,
    body: Map<String, String>,
    extraHeaders: Map<String, String> = mapOf()
): Single<HttpResponse> {
    // playPosition and isComplete are put after the caller's body entries, so they replace any
    // entries under those keys.
    val json = JSONObject(body).put("playPosition", playPosition).put("isComplete", isComplete).toString()
    return baseUri.httpPost(
        Http.headers(contentType = "application/json", extras = extraHeaders),
        json,
        hmac,
        logging = logWith("Audio@HistoryPosition")
    ).executeAsSingle()
}

internal fun sendAudioHistoryRecord(
    baseUri: String,
    hmac: String?,
    body: Map<String, String>,
    extraHeaders: Map<String, String> = mapOf()
): Single<HttpResponse> {
    val json = JSONObject(body).toString()
    return baseUri.httpPost(
        Http.headers(contentType = "application/json", extras = extraHeaders),
        json,
        hmac,
        logging = logWith("Audio@HistoryRecord")
    ).executeAsSingle()
}

internal fun sendAudioPlayCount(
    audioLog: AudioLog,
    baseUri: String,
    hmac: String?,
    audioAnalyticsParam: AudioAnalyticsParam,
    extraHeaders: Map<String, String> = mapOf()
): Single<HttpResponse> {
    Logger2.info("Audio@PlayCount", "sendAudioPlayCount data = $audioLog")
    // The log's serviceId is sent as the partnerKey field, and the JSON is then wrapped as the
    // single form field p.
    val body = toJson(
        AudioPlayCount(
            contentId = audioLog.audioId,
            partnerKey = audioLog.serviceId,
            extra = audioAnalyticsParam.extra,
            stg = audioAnalyticsParam.stg
        )
    )

    val formBody = Http.formBody("p" to body)
    return baseUri.httpPost(
        Http.headers(extras = extraHeaders, contentType = "application/x-www-form-urlencoded"),
        formBody, hmac, logging = logWith("Audio@PlayCount")
    ).executeAsSingle()
}

internal fun sendAudioPlayQuality(
    audioLog: AudioLog,
    baseUri: String,
    hmac: String?,
    audioAnalyticsParam: AudioAnalyticsParam,
    extraHeaders: Map<String, String> = mapOf()
): Single<HttpResponse> {
    Logger2.info("Audio@PlayQuality", "sendAudioPlayQuality data = $audioLog")
    // Numeric log values are sent as strings, and the single current quality forms a one-item
    // qualities list.
    val body = toJson(
        AudioPlayQuality(
            serviceId = audioLog.serviceId,
            audioId = audioLog.audioId,
            dt = audioLog.duration.toString(),
            it = audioLog.it.toString(),
            st = audioLog.st.toString(),
            qualities = listOf(
                AudioPlayQuality.Quality(
                    audioLog.quality,
                    audioLog.wt.toString(),
                    audioLog.qit.toString()
                )
            ),
            ct = audioLog.ct,
            ns = audioLog.ns,
            extra = audioAnalyticsParam.extra,
            stg = audioAnalyticsParam.stg
        )
    )
    val formBody = Http.formBody("p" to body)
    return baseUri.httpPost(
        Http.headers(extras = extraHeaders, contentType = "application/x-www-form-urlencoded"),
        formBody,
        hmac,
        logging = logWith("Audio@PlayQuality")
    ).executeAsSingle()
}
