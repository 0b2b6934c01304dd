/*
 * A FutureTask whose callable runs one ExoPlayer Downloader and turns the outcome into a
 * TaskResult instead of throwing. create picks the downloader by the URI's path, and cancel stops
 * the downloader as well as the future. compareTo defers to DownloadSource.
 */
package app.cache.source

import app.download.hls.CacheDownloadTask
import app.download.hls.HlsDownloader
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.Downloader
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask

/**
 * Pre-loads one source into the cache: an HLS playlist with its segments, or a progressive file.
 * Tasks are ordered like their sources, so the newest source is downloaded first.
 */
class DownloadTask private constructor(
    val source: DownloadSource,
    private val downloader: Downloader
) : FutureTask<DownloadTask.TaskResult>(Callable { runDownload(downloader) }), Comparable<DownloadTask> {

    val id: String
        get() = source.id

    // The downloader is stopped first, because interrupting the thread alone may not end a
    // download() in progress; after that the future is marked cancelled.
    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        downloader.cancel()
        return super.cancel(mayInterruptIfRunning)
    }

    override fun compareTo(other: DownloadTask): Int = source.compareTo(other.source)

    sealed class TaskResult {
        object Success : TaskResult()
        object Cancelled : TaskResult()
        data class Failure(val error: Throwable) : TaskResult()
    }

    companion object {
        /**
         * A task for an http(s) source, or null for any other scheme.
         */
        fun create(source: DownloadSource): DownloadTask? {
            // A URI with no scheme gives a null scheme and fails both checks, so it gets no task.
            val scheme = source.uri.scheme?.lowercase(Locale.US)
            if (scheme != "http" && scheme != "https") return null
            val path = source.uri.path?.lowercase(Locale.US) ?: ""
            val downloader: Downloader = if (path.endsWith(".m3u8")) {
                HlsDownloader.create(source)
            } else {
                // Anything else is cached from the source's position to the end of the source,
                // using the shared executor from PreLoader.
                CacheDownloadTask(
                    source.id, source.uri, C.TIME_END_OF_SOURCE, source.position, source.duration,
                    source.cacheDataSourceFactory, PreLoader.executor()
                )
            }
            return DownloadTask(source, downloader)
        }

        private fun runDownload(downloader: Downloader): TaskResult {
            return try {
                // No progress listener is passed.
                downloader.download(null)
                TaskResult.Success
            } catch (t: Throwable) {
                // Every Throwable, errors included, is caught and mapped through toTaskResult, so
                // get() returns a result rather than throwing for a failed download.
                t.toTaskResult()
            }
        }
    }
}
