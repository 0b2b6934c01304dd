/*
 * Builds a local Media from a downloaded source's metadata. When the source has a base source,
 * load fetches it through the base loader and merges the offline streams into the result. load
 * builds the offline media first, then either returns it directly or uses it both as the error
 * fallback and as the merge input. The fallback value is the same object the merge compares
 * against, so on a load error mergeMedia sees equal media and returns the offline media unchanged.
 */
package com.naver.prismplayer

import androidx.core.net.toFile
import com.naver.prismplayer.download.MediaSourceType
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.player.quality.VideoTrack
import androidx.core.net.toUri
import io.reactivex.Single
import io.reactivex.functions.Function

class DownloadSourceLoader : MediaLoader {

    /**
     * Prefers the downloaded file's URI over the source URL; with no download meta the track is a
     * video track with resolution 0.
     */
    private fun buildOfflineMedia(source: DownloadMediaSource): Media {
        val offlineUri = source.downloadMeta?.file?.toUri() ?: source.url.toUri()
        val isAudio = source.downloadMeta?.downloadType == MediaSourceType.AUDIO_CLOUD
        val quality = source.downloadMeta?.resolution ?: 0
        val track = if (isAudio) {
            // A missing bitrate gives an audio id of -1.
            val audioId = source.downloadMeta?.bitrate ?: -1
            AudioTrack(source.id, audioId)
        } else {
            VideoTrack(source.id, resolution = quality)
        }
        return Media(
                streams = listOf(
                        MediaStream(offlineUri, track, queryParameters = source.downloadMeta?.secureParameters, captions = source.downloadMeta?.mediaTexts)
                ),
                adStream = AdStream(source.id, source.id, title = source.title),
                dataSpec = DataSpec(source.downloadMeta?.uri),
                dimension = Dimension(captionsEnabled = !source.downloadMeta?.mediaTexts.isNullOrEmpty()),
                meta = MediaMeta(source.id),
                isLocal = true
        )
    }

    /**
     * Keeps the base media's other fields but takes streams and text tracks from the offline
     * media. The data spec URI is replaced only by a file-scheme URI that exists on disk, so for
     * example a deleted download file leaves the base URI in place.
     */
    private fun mergeMedia(baseMedia: Media, offlineMedia: Media): Media {
        if (baseMedia == offlineMedia) {
            // 같은 미디어인 경우 병합하지 않습니다.
            return baseMedia
        }
        return baseMedia.toBuilder().apply {
            streams = offlineMedia.streams
            textTracks = offlineMedia.textTracks
            offlineMedia.dataSpec.uri?.takeIf {
                it.scheme == "file" && it.toFile().exists()
            }?.let { uri ->
                dataSpec = baseMedia.dataSpec.copy(uri)
            }
        }.build()
    }

    override fun load(source: MediaSource2, param: MediaLoader.LoadParam): Single<Media> {
        if (source !is DownloadMediaSource) {
            return error("'${source.javaClass.simpleName}' is not supported. Use 'DownloadSource' only.")
        }
        val offlineMedia = buildOfflineMedia(source)
        source.baseSource?.also {
            // 로딩 오류시 로컬 오프라인 데이터로 재시도 할 수 있게 기본값을 빌드하고, 로딩된 미디어와 병합합니다.
            return source.baseLoader.load(it, param.copy(suppressPreload = false))
                    .onErrorReturn(OfflineFallback(offlineMedia))
                    .map { baseMedia -> mergeMedia(baseMedia, offlineMedia) }
        }
        return Single.just(offlineMedia)
    }

    private class OfflineFallback(private val offlineMedia: Media) : Function<Throwable, Media> {
        override fun apply(e: Throwable): Media {
            return offlineMedia
        }
    }

    companion object {
        private const val TAG = "DownloadSourceLoader"
    }

}
