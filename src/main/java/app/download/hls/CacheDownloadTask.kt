/*
 * Downloads a clipped range of a progressive media item into the cache, using the custom cache key
 * from CacheUris for the URI and id. When position is zero, one ProgressiveDownloader fetches the
 * requested clip. Otherwise a first downloader fetches the clip from 0 to moovLength, then a
 * second fetches the requested clip. activeDownloader and canceled are the state shared between
 * download and cancel, so cancel can stop whichever transfer is running.
 */
package app.download.hls

import android.net.Uri
import app.cache.source.CacheUris
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaItem.ClippingConfiguration
import com.google.android.exoplayer2.offline.Downloader
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import java.io.IOException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class CacheDownloadTask(
    private val id: String,
    private val uri: Uri,
    private val moovLength: Long,
    private val position: Long,
    private val length: Long,
    private val cacheDataSourceFactory: CacheDataSource.Factory,
    private val executor: Executor
) : Downloader {

    /**
     * Holds the downloader currently running, so that cancel and remove reach the right one; it is
     * null before the first transfer starts and after a cancel.
     */
    var activeDownloader: Downloader? = null
    /**
     * Set by cancel and checked before each transfer; the shown code never clears it, so a
     * canceled task stays canceled.
     */
    val canceled = AtomicBoolean(false)

    @Throws(InterruptedException::class, IOException::class)
    override fun download(progressListener: Downloader.ProgressListener?) {
        if (canceled.get()) return
        // Long.MIN_VALUE, ExoPlayer's end-of-source marker, is passed through as the end;
        // otherwise the clip runs from position to position + length, e.g. 5000 and 3000 give
        // 5000..8000.
        val requestMediaItem: MediaItem = MediaItem.Builder()
            .setMediaId(id)
            .setUri(uri)
            .setClippingConfiguration(
                ClippingConfiguration.Builder()
                    .setStartPositionMs(position)
                    .setEndPositionMs(
                        if (length == Long.MIN_VALUE) Long.MIN_VALUE else position + length
                    )
                    .build()
            )
            .setCustomCacheKey(CacheUris.keyFromUri(uri, id))
            .build()

        if (position == 0L) {
            val downloader = ProgressiveDownloader(
                requestMediaItem, cacheDataSourceFactory, executor
            )
            // The downloader is recorded before it runs, so a cancel during the transfer stops it;
            // this branch returns before the reset to null, leaving it set.
            activeDownloader = downloader
            downloader.download(progressListener)
            return
        } else {
            val moovMediaItem = requestMediaItem.buildUpon()
                .setClippingConfiguration(
                    ClippingConfiguration.Builder()
                        .setStartPositionMs(0L)
                        .setEndPositionMs(moovLength)
                        .build()
                )
                .build()
            val moovDownloader = ProgressiveDownloader(
                moovMediaItem, cacheDataSourceFactory, executor
            )
            activeDownloader = moovDownloader
            moovDownloader.download(progressListener)

            // Checked between the two transfers, so a cancel during the first one prevents the
            // second from starting.
            if (canceled.get()) return

            val downloader = ProgressiveDownloader(
                requestMediaItem, cacheDataSourceFactory, executor
            )
            activeDownloader = downloader
            downloader.download(progressListener)
        }

        // Reached only by the two-step branch, after both transfers finish.
        activeDownloader = null
    }

    override fun cancel() {
        canceled.set(true)
        activeDownloader?.cancel()
        activeDownloader = null
    }

    @Throws(InterruptedException::class)
    override fun remove() {
        // Forwards to the recorded downloader only, which is null after a cancel or a finished
        // two-step run, so nothing is removed then.
        activeDownloader?.remove()
    }
}
