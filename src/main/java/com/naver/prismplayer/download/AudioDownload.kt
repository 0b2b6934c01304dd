/*
 * Turns audio sources into queued offline downloads: each public entry point finally calls
 * requestDownloadToken or, for the deprecated legacy parameters, its own blocking callable, and
 * both paths end by handing a DownloadRequest to DownloadService. The flow is: optionally reserve
 * storage, obtain a manifest (from a download token, a token API call or a legacy manifest
 * request), pull the source uri and audio id from it, build DownloadMeta with destination file,
 * title, cover, bitrate and DRM data, then enqueue. Every path returns the audio id as the
 * Single's value, and it doubles as the DownloadRequest id, so the caller can later find the
 * download by it.
 */
package com.naver.prismplayer.download

import android.net.Uri
import app.offline.audioFile
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import com.naver.prismplayer.AudioPlayRequest
import com.naver.prismplayer.AudioSource2
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.MediaApiRequest
import com.naver.prismplayer.api.requestAudioManifest
import com.naver.prismplayer.api.audioplatform.AudioCloud2
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.toException
import com.naver.prismplayer.util.normalizeTitle
import com.naver.prismplayer.util.observeOnIo
import com.naver.prismplayer.util.observeOnUi
import com.naver.prismplayer.util.toUri
import io.reactivex.Single

///////////////////////////////////////////////////////////////////////////
// Download
///////////////////////////////////////////////////////////////////////////

/**
 * [AudioDownloadContext] 확장함수 - AudioCloud `token` 을 Request 하고 다운로드 매니저에 추가한다. (main thread)
 *
 * @param params [AudioDownloadParams]
 * @return [Single] - Download pk.
 *
 * @see AudioCloud2.requestToken
 */
private fun AudioDownloadContext.requestDownloadToken(
  audioId: String? = null, title: String?, coverUrl: String?, apiStage: MediaApiRequest.ApiStage,
  params: AudioDownloadParams, downloadToken: String? = null
): Single<String> {
  // Storage is reserved only for a positive percentage; zero or negative skips the call.
  if (params.minStorageSpacePercentage > 0) {
    reserveSpace(params.minStorageSpacePercentage)
  }
  // A non-empty downloadToken is used as is and no token API call is made; otherwise audioId is
  // required. The map steps below run after observeOnIo, and the resulting id is delivered after
  // observeOnUi.
  return (if (downloadToken.isNullOrEmpty()) {
    if (audioId.isNullOrEmpty()) {
      // This throw happens directly in the call, before any Single is returned, so callers see an
      // exception rather than onError; inside downloadAudioTokenSource's flatMap it becomes an
      // error of that Single instead.
      throw ErrorCode.Player.Load.INVALID_PARAMS.toException(
          "'audioId' or 'downloadToken' required.")
    }
    // ======================================================
    // Request Token Api
    // ======================================================
    AudioCloud2.requestToken(audioId, params, apiStage)
  } else Single.just(downloadToken))
      .observeOnIo()
      .map(AudioCloud2::parseToken)
      .map { manifest ->
        // ======================================================
        // Source uri & pk
        // ======================================================
        val uri = manifest.audioInfo?.url?.toUri() ?: Uri.EMPTY
        // Uri.EMPTY marks a missing or unparsable url; check throws IllegalStateException inside
        // map, which ends the Single with onError and skips the enqueue.
        check(uri != Uri.EMPTY) { "Failed to get download uri." }
        // The id comes from the parsed manifest, not from the audioId argument, so it is also what
        // the token path returns.
        val id = manifest.audioInfo?.audioId
        check(!id.isNullOrEmpty()) { "'audioId' must not be empty." }
        // ======================================================
        // Download 요청
        // ======================================================
        // destFile
        val destFile = context.audioFile(id)
        // title
        val t = title?.normalizeTitle()
        // 커버 이미지
        val cover = if (params.downloadCoverImage) {
          // With downloadCoverImage the cover is routed through coverUri for this id, and
          // Uri.EMPTY is passed on when no cover url exists.
          coverUri(id, coverUrl?.toUri() ?: Uri.EMPTY)
        } else {
          // Without cover download, the remote cover url (or Uri.EMPTY) is stored in the meta as
          // is.
          coverUrl?.toUri() ?: Uri.EMPTY
        }
        // bitrate
        val bitrate = manifest.audioInfo?.kbps?.let { it.toInt() * 1000 } ?: -1
        // DRM
        val drmScheme = DrmScheme.fromDrmType(manifest.drmInfo?.drmType)
        // Bitrate above is kbps times 1000, e.g. 128 kbps gives 128000, and -1 when the manifest
        // has no kbps.
        val contentProtectionList = when (drmScheme) {
          // Only WIDEVINE and NCG produce a ContentProtection entry; any other scheme leaves
          // contentProtections null in the meta.
          DrmScheme.WIDEVINE, DrmScheme.NCG -> {
            // License url and token are copied from drmInfo and may be null.
            listOf(ContentProtection(
                drmScheme,
                licenseUrl = manifest.drmInfo?.licenseUrl,
                licenseToken = manifest.drmInfo?.licenseToken))
          }
          else -> null
        }
        // Meta
        val meta = DownloadMeta(
            uri = uri,
            file = destFile,
            title = t,
            coverImageUri = cover,
            bitrate = bitrate,
            contentProtections = contentProtectionList,
            downloadType = MediaSourceType.AUDIO_CLOUD)
        // The meta is serialized into the request's data bytes, so all the fields above travel
        // with the download request.
        val request = DownloadRequest.Builder(id, uri)
            .setData(meta.toByteArray())
            .build()
        // The final true asks DownloadService to start in the foreground while the download is
        // added.
        DownloadService.sendAddDownload(context, downloadServiceClass, request, true)
        // 리턴
        id
      }
      // main thread
      .observeOnUi()
}

/**
 * [AudioDownloadContext] 확장함수 - [AudioSource2] 를 다운로드 한다. (main thread)
 *
 */
fun AudioDownloadContext.downloadAudioSource(
  source: AudioSource2, params: AudioDownloadParams
): Single<String> {
  // ======================================================
  // Request Download Token(s)
  // ======================================================
  return requestDownloadToken(
      audioId = source.audioId, title = source.title, coverUrl = source.coverUrl,
      apiStage = source.apiStage, params = params)
}

/**
 * [AudioDownloadContext] 확장함수 - [AudioSource2] 를 다운로드 한다.
 *
 * AudioCloud 2.0 사용.
 *
 * @param params [LegacyAudioSourceDownloadParams]
 * @return [Single] - Download pk.
 *
 * @see requestAudioManifest
 */
@Deprecated("AudioCloud 2.0 사용.")
fun AudioDownloadContext.downloadAudioSource(
  source: AudioSource2, params: LegacyAudioSourceDownloadParams
): Single<String> {
  // ======================================================
  // Download
  // ======================================================
  return Single.fromCallable {
    // Runs inside fromCallable, so reservation, the blocking manifest request and the enqueue all
    // happen on the subscriber's thread; no observeOn is applied here.
    if (params.minStorageSpacePercentage > 0) {
      // Same rule as the token path: only a positive percentage reserves space.
      reserveSpace(params.minStorageSpacePercentage)
    }
    // ======================================================
    // Request Result
    // ======================================================
    @Suppress("DEPRECATION")
    val result = (requestAudioManifest(
        audioId = source.audioId,
        baseUri = params.baseUri,
        hmac = params.hmac,
        partnerKey = source.apiKey,
        headers = params.requestHeaders,
        download = true,
        drm = source.useDrm)
        .blockingGet())
    // ======================================================
    // Source uri & pk
    //
    // drm: cdnUrl
    // progressive: cdnUrl
    // ======================================================
    @Suppress("DEPRECATION", "IMPLICIT_CAST_TO_ANY")
    val uri = if (source.useDrm) {
      // With useDrm the DRM cdnUrl is used, otherwise the progressive cdnUrl; either missing falls
      // back to Uri.EMPTY below.
      result.result?.drm?.cdnUrl?.toUri()
    } else {
      result.result?.progressive?.cdnUrl?.toUri()
    } ?: Uri.EMPTY
    // The server message is appended to the failure so an empty result shows why.
    check(uri != Uri.EMPTY) { "Failed to get download uri. ${result.message}" }
    // ======================================================
    // Download
    // ======================================================
    // destFile
    val destFile = context.audioFile(source.audioId)
    // title
    val t = source.title?.normalizeTitle()
    // 커버 이미지
    val cover = if (params.downloadCoverImage) {
      // Cover handling matches the token path, keyed by source.audioId.
      coverUri(source.audioId, source.coverUrl?.toUri() ?: Uri.EMPTY)
    } else {
      // Without cover download the remote cover uri is stored unchanged.
      source.coverUrl?.toUri() ?: Uri.EMPTY
    }
    // DRM
    @Suppress("DEPRECATION")
    val contentProtectionList = if (source.useDrm) {
      // The legacy path always uses WIDEVINE with only a license url; no license token is set.
      listOf(ContentProtection(
          DrmScheme.WIDEVINE,
          result.result?.drm?.license?.url))
    } else {
      // Without DRM no protection list is stored.
      null
    }
    // Meta
    val meta = DownloadMeta(
        uri = uri,
        file = destFile,
        title = t,
        coverImageUri = cover,
        contentProtections = contentProtectionList,
        downloadType = MediaSourceType.AUDIO_CLOUD)
    // Unlike the token path, no bitrate is set here and the id is source.audioId rather than one
    // read from a manifest.
    val request = DownloadRequest.Builder(source.audioId, uri)
        .setData(meta.toByteArray())
        .build()
    // Foreground start as in requestDownloadToken; the callable then returns source.audioId.
    DownloadService.sendAddDownload(context, downloadServiceClass, request, true)
    // 리턴
    source.audioId
  }
}

/**
 * [AudioDownloadContext] 확장함수 - [AudioPlayRequest] 를 다운로드 한다. (main thread)
 *
 * @param source [AudioPlayRequest]
 * @param params [AudioDownloadParams]
 *
 * @see downloadAudioSource
 */
fun AudioDownloadContext.downloadAudioTokenSource(
  source: AudioPlayRequest, params: AudioDownloadParams
): Single<String> =
  if (source.downloadToken.isNullOrEmpty()) {
    // ======================================================
    // Parse Token
    // ======================================================
    val manifest = AudioCloud2.parseToken(source.token)
    // ======================================================
    // Request download token with the parsed audioId
    // ======================================================
    Single.just(manifest?.audioInfo?.audioId ?: "")
        .flatMap { audioId ->
          requestDownloadToken(
              audioId = audioId, title = source.title, coverUrl = source.coverUrl,
              apiStage = source.apiStage, params = params)
        }
  } else {
    // ======================================================
    // Download token
    // ======================================================
    requestDownloadToken(
        title = source.title, coverUrl = source.coverUrl,
        apiStage = source.apiStage, params = params, downloadToken = source.downloadToken)
  }
///////////////////////////////////////////////////////////////////////////
// Download
///////////////////////////////////////////////////////////////////////////
