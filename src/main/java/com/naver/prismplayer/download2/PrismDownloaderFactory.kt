/*
 * Builds ExoPlayer Downloader instances for offline download requests. createDownloader decodes
 * the DownloadMeta attached to the request, makes a caching data source factory, and builds a
 * MediaItem from the request fields. It then picks a downloader by download type: the stock DASH,
 * HLS or progressive downloader, or, for AUDIO_CLOUD, SHLS and NCG, one created through reflection
 * from a lazily built constructor map. Errors while resolving the type or creating a reflective
 * downloader are not thrown here; they come back as a FailedDownloader that throws once download
 * is called.
 */
package com.naver.prismplayer.download2

import android.net.Uri
import androidx.collection.ArrayMap
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.Downloader
import com.google.android.exoplayer2.offline.DownloaderFactory
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.source.dash.offline.DashDownloader
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader
import com.google.android.exoplayer2.upstream.DataSource
import com.naver.prismplayer.ContentProtection
import com.naver.prismplayer.StreamType
import com.naver.prismplayer.download.DownloadMeta
import com.naver.prismplayer.download.MediaSourceType
import com.naver.prismplayer.download.toDownloadType
import com.naver.prismplayer.hls2.MediaDataSourceFactories
import com.naver.prismplayer.playback.Player
import app.cache.source.PreLoader
import app.offline.newDownloadBuilder
import java.lang.reflect.Constructor

internal class PrismDownloaderFactory : DownloaderFactory {
    override fun createDownloader(request: DownloadRequest): Downloader {
        // The meta is nullable; when it is null, the secure parameters and content protections
        // passed below are null, and the type must come from the URI.
        val meta = DownloadMeta.fromByteArray(request.data)

        val dataSourceFactory = createCacheDataSourceFactory(
            request.id,
            request.uri,
            meta?.secureParameters,
            meta?.contentProtections
        )
        // One helper is shared by the three stock downloaders; the reflective downloaders get only
        // the MediaItem and meta.
        val downloaderConstructorHelper = newDownloadBuilder(request.id, dataSourceFactory)
        val mediaItem = MediaItem.Builder()
            .apply {
                setMediaId(request.id)
                setUri(request.uri)
                setCustomCacheKey(request.customCacheKey)
                setMimeType(request.mimeType)
                setStreamKeys(request.streamKeys)
                setDrmKeySetId(request.keySetId)
                // A title is set only when meta exists; otherwise the item carries no
                // MediaMetadata.
                if (meta != null) {
                    setMediaMetadata(MediaMetadata.Builder()
                        .setTitle(meta.title)
                        .build()
                    )
                }
            }.build()

        // The meta's type wins. Otherwise the type is derived from the URI's stream type, and if
        // that throws, the early return hands back a FailedDownloader instead of throwing.
        val type = meta?.downloadType
            ?: runCatching { StreamType.fromUri(request.uri).toDownloadType() }
                .getOrElse { return FailedDownloader(it) }
        return when (type) {
            MediaSourceType.DASH ->
                DashDownloader(
                    mediaItem,
                    downloaderConstructorHelper,
                    PreLoader.executor()
                )
            MediaSourceType.HLS ->
                HlsDownloader(
                    mediaItem,
                    downloaderConstructorHelper,
                    PreLoader.executor()
                )
            MediaSourceType.PROGRESSIVE ->
                ProgressiveDownloader(
                    mediaItem,
                    downloaderConstructorHelper,
                    PreLoader.executor()
                )
            MediaSourceType.AUDIO_CLOUD,
            MediaSourceType.SHLS,
            MediaSourceType.NCG ->
                runCatching {
                    // A type whose class was not found has no map entry, so the !! throws inside
                    // runCatching. Errors from building the lazy map or from newInstance are
                    // caught the same way and wrapped in an IllegalStateException naming the type.
                    CONSTRUCTORS[type]!!.newInstance(mediaItem, meta)
                }.fold(
                    onSuccess = { it },
                    onFailure = {
                        FailedDownloader(
                            IllegalStateException(
                                "Failed to instantiate downloader for download type: $type",
                                it
                            )
                        )
                    }
                )
        }
    }

    private fun createCacheDataSourceFactory(
        id: String,
        uri: Uri,
        secureParameters: Map<String, String>?,
        contentProtections: List<ContentProtection>?
    ): DataSource.Factory {
        // The request id is the cache key, and the cache is used and not bypassed, so downloaded
        // data lands in the entries keyed by that id.
        return MediaDataSourceFactories.createDataSourceFactory(
            Player.DefaultConfig.get().application,
            null,
            secureParameters,
            cacheKey = id,
            useCache = true,
            bypassCache = false,
            contentProtections = contentProtections
        )
    }

    /**
     * Defers a creation error until download runs, where ExoPlayer expects failures. cancel and
     * remove do nothing, since nothing was started or stored.
     */
    private class FailedDownloader(
        private val exception: Throwable
    ) : Downloader {
        constructor(
            message: String
        ) : this(
            IllegalStateException(
                message
            )
        )

        override fun download(progressListener: Downloader.ProgressListener?) {
            throw exception
        }

        override fun cancel() {
            // do nothing
        }

        override fun remove() {
            // do nothing
        }
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the reflective lookups run once, on first use
         * by a reflective type. A failed initialization is retried on the next access.
         */
        private val CONSTRUCTORS: Map<MediaSourceType, Constructor<out Downloader>> by lazy { createConstructorMap() }

        private const val SHLS_DOWNLOADER_CLASS_NAME: String = "com.naver.prismplayer.offline.downloader.SecureHlsDownloader"

        private const val NCG_DOWNLOADER_CLASS_NAME: String =
            "com.naver.prismplayer.drm.ncg.NcgDownloader"

        private const val FILE_DOWNLOADER_CLASS_NAME: String =
            "com.naver.prismplayer.offline.downloader.FileDownloader"

        // Optional downloaders: a type is skipped when its class is not bundled.
        private fun createConstructorMap(): Map<MediaSourceType, Constructor<out Downloader>>
            = ArrayMap<MediaSourceType, Constructor<out Downloader>>().apply {
                // Only ClassNotFoundException is swallowed. An IllegalStateException from
                // getDownloaderConstructor escapes and fails the whole map for that access.
                try {
                    Class.forName("com.naver.prismplayer.i4.w.c")
                        .let { cls -> put(MediaSourceType.AUDIO_CLOUD, getDownloaderConstructor(cls)) }
                } catch (ignore: ClassNotFoundException) {
                }

                try {
                    Class.forName(NCG_DOWNLOADER_CLASS_NAME)
                        .let { cls -> put(MediaSourceType.NCG, getDownloaderConstructor(cls)) }
                } catch (ignore: ClassNotFoundException) {
                }

                try {
                    Class.forName("com.naver.prismplayer.download2.d")
                        .let { cls -> put(MediaSourceType.SHLS, getDownloaderConstructor(cls)) }
                } catch (ignore: ClassNotFoundException) {
                }
            }

        /**
         * The class must subclass Downloader and have a public (MediaItem, DownloadMeta)
         * constructor. asSubclass throws ClassCastException otherwise, and a missing constructor
         * becomes an IllegalStateException.
         */
        private fun getDownloaderConstructor(
            cls: Class<*>
        ): Constructor<out Downloader> {
            return try {
                cls.asSubclass(Downloader::class.java)
                    .getConstructor(MediaItem::class.java, DownloadMeta::class.java)
            } catch (e: NoSuchMethodException) {
                throw IllegalStateException("Downloader constructor missing", e)
            }
        }
    }
}
