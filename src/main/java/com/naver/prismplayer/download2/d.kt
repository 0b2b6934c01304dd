/*
 * Wraps a c in the Downloader interface. One c is built at construction from the media item's URI
 * and the download meta, and download, cancel and remove are forwarded to it unchanged.
 */
package com.naver.prismplayer.download2

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.Downloader
import com.naver.prismplayer.DrmScheme
import com.naver.prismplayer.download.DownloadMeta
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.crypto.parseSecureHlsDownloadUri
import com.naver.prismplayer.util.toUri
import app.offline.downloadFile

internal class d(mediaItem: MediaItem,
                 downloadMeta: DownloadMeta) :
    Downloader {
    private val downloader: c = run {
        // The first part parsed from the item's URI becomes the key policy URL. Uri.EMPTY is used
        // when there is no local configuration or parsing yields nothing.
        val keyPolicyUrl = mediaItem.localConfiguration
            ?.uri
            ?.parseSecureHlsDownloadUri()
            ?.first
            ?.let { it.toUri() } ?: Uri.EMPTY

        // A file named in the meta is preferred. Otherwise one is derived from the application,
        // the SECURE_VOD scheme and the media id.
        val downloadFile = downloadMeta.downloadFile
            ?: downloadFile(
                Player.DefaultConfig.get().application,
                DrmScheme.SECURE_VOD,
                mediaItem.mediaId
            )

        // The URI is parsed again for its second part. The meta's token is the fallback when that
        // part is null.
        val authToken = mediaItem.localConfiguration
            ?.uri
            ?.parseSecureHlsDownloadUri()
            ?.second
            ?: downloadMeta.authToken

        c(
            keyPolicyUrl,
            downloadFile,
            authToken
        )
    }

    override fun cancel() {
        downloader.cancel()
    }

    override fun remove() {
        downloader.remove()
    }

    override fun download(progressListener: Downloader.ProgressListener?) {
        downloader.download(progressListener)
    }
}
