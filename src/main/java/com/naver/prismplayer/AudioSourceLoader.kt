/*
 * Turns an AudioSource2 into a Media as an RxJava Single, choosing one of two paths. When the
 * source carries cloud parameters, a token is requested from AudioCloud2, and TokenMapper passes
 * it with the source's fields to AudioPlayLoader. Otherwise the manifest path fetches the audio
 * manifest, and ManifestMapper pairs its AudioInfo with a start position. An optional play-history
 * request can replace that position before MediaMapper builds the Media. PlaybackTimeline timing
 * starts in MediaMapper and ends in CompletionLogger once the Single succeeds.
 */
package com.naver.prismplayer

import com.naver.prismplayer.api.AudioInfoUri
import com.naver.prismplayer.api.headerOf
import com.naver.prismplayer.api.requestAudioHistoryPositionMs
import com.naver.prismplayer.api.requestAudioManifest
import com.naver.prismplayer.api.audioplatform.AudioCloud2
import com.naver.prismplayer.api.audioplatform.AudioInfo
import com.naver.prismplayer.api.audioplatform.AudioManifest
import com.naver.prismplayer.api.audioplatform.DrmAudioPlayParams
import com.naver.prismplayer.api.audioplatform.loadMedia
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.toException
import com.naver.prismplayer.util.AudioUri
import com.naver.prismplayer.util.PlaybackTimeline
import com.naver.prismplayer.util.singleIoToUi
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

@Suppress("DEPRECATION")
class AudioSourceLoader : MediaLoader {
    companion object {
        private const val TAG = "AudioSourceLoader"
    }

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        // Any other MediaSource2 type is declined with MediaLoader.unsupported(), so other loaders
        // can handle it.
        if (source !is AudioSource2) {
            return MediaLoader.unsupported()
        }

        // A null cloudParams selects the deprecated manifest path; any non-null value selects the
        // token path.
        return if (source.cloudParams == null) {
            loadFromManifest(source, param)
        } else {
            loadFromToken(source, param)
        }
    }

    private fun loadFromToken(source: AudioSource2, param: MediaLoader.LoadParam): Single<Media> {
        // The non-null assertion holds because load only routes here after checking that
        // cloudParams is not null.
        return AudioCloud2.requestToken(source.id, source.cloudParams!!, source.url)
                .flatMap(TokenMapper(source, param))
    }

    @Deprecated(message = "AudioCloud 2.0 사용.")
    private fun loadFromManifest(source: AudioSource2, param: MediaLoader.LoadParam): Single<Media> {
        val header = headerOf(source.apiKey)
        val audioInfoUri = AudioInfoUri.uriOf(source.url)

        // Each manifest is mapped to (AudioInfo, source.initialPosition). The network call is
        // subscribed on the io scheduler.
        var audioInfoSource = requestAudioManifest(
            source.id,
            audioInfoUri.uri,
            audioInfoUri.hmacKey,
            source.apiKey,
            source.contentType,
            source.analyticsParam?.extra,
            header
        ).map(ManifestMapper(source))
            .subscribeOn(Schedulers.io())

        // The history lookup runs only when sync is requested and no positive start was given. For
        // example, initialPosition 0 triggers it, while 5000 keeps 5000.
        if (source.playHistoryParams?.startBySyncPosition == true &&
                source.initialPosition <= 0) {
            val requestAudioHistoryPosition = requestAudioHistoryPositionMs(
                audioInfoUri.uri,
                audioInfoUri.hmacKey,
                source.playHistoryParams!!.contentsId,
                source.playHistoryParams?.playHistoryId
            )
                    .subscribeOn(Schedulers.io())
            // zipWith waits for both requests and fails if either fails. It keeps the manifest's
            // AudioInfo and replaces the position with the fetched history value.
            audioInfoSource = audioInfoSource.zipWith(requestAudioHistoryPosition,
                    BiFunction { t1: Pair<AudioInfo, Long>, t2: Long ->
                        return@BiFunction Pair(t1.first, t2)
                    })
        }

        // The Media is built from the final pair and passed through singleIoToUi, and the
        // start-time measurement is closed only on success.
        return audioInfoSource
            .map(MediaMapper(source, audioInfoUri))
            .singleIoToUi()
            .doOnSuccess(CompletionLogger)
    }

    private class TokenMapper(private val source: AudioSource2,
                      private val param: MediaLoader.LoadParam)
        : Function<String, SingleSource<out Media>> {

        override fun apply(token: String): SingleSource<out Media> {
            // drmType stays null unless cloudParams is a DrmAudioPlayParams.
            val drmType = (source.cloudParams as? DrmAudioPlayParams)?.drmType
            val audioPlayRequest = AudioPlayRequest(
                source.id, source.apiKey, token,
                title = source.title,
                description = source.description,
                coverUrl = source.coverUrl,
                playHistoryParams = source.playHistoryParams,
                analyticsParam = source.analyticsParam,
                url = source.url,
                options = source.options,
                drmType = drmType
            )

            // A fresh AudioPlayLoader receives the same LoadParam, so its Single becomes the
            // result of the whole token path.
            return AudioPlayLoader()
                .load(audioPlayRequest, param)
        }
    }

    private class MediaMapper(private val source: AudioSource2,
                              private val uri: AudioUri)
        : Function<Pair<AudioInfo, Long>, Media> {
        override fun apply(u: Pair<AudioInfo, Long>): Media {
            val (audioInfo, initialPositionMs) = u
            // This opens the start-time measurement that CompletionLogger closes after a
            // successful load.
            PlaybackTimeline.PLAYBACK_START_TIME.start("`AudioSource` to `Media`")
            Logger2.e(TAG, "load : audioInfo = $audioInfo initialPositionMs = $initialPositionMs")
            return audioInfo.loadMedia(source, uri, initialPositionMs)
        }
    }

    private object CompletionLogger : Consumer<Media> {
        override fun accept(t: Media) {
            PlaybackTimeline.PLAYBACK_START_TIME.end("'AudioSource' to Media")
        }
    }

    private class ManifestMapper(private val source: AudioSource2) : Function<AudioManifest, Pair<AudioInfo, Long>> {
        override fun apply(manifest: AudioManifest): Pair<AudioInfo, Long> {
            // A missing result fails the Single with INVALID_RESPONSE, and the server's message is
            // added to the exception text.
            if (manifest.result == null) {
                throw ErrorCode.Io.INVALID_RESPONSE.toException("'AudioInfo' must not be null. ${manifest.message}")
            }
            return Pair(manifest.result!!, source.initialPosition)
        }
    }
}
