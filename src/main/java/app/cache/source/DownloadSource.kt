package app.cache.source

import android.net.Uri
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

/**
 * One unit of download work.
 */
data class DownloadSource(
    val id: String,
    val uri: Uri,
    val position: Long,
    val duration: Long,
    val cacheDataSourceFactory: CacheDataSource.Factory,
    // Millis used as the ordering key.
    val queueTimestamp: Long = System.currentTimeMillis(),
) : Comparable<DownloadSource> {
    // Newer entries sort first.
    override fun compareTo(other: DownloadSource): Int {
        // A positive result when other is newer puts later timestamps first, e.g. 2000 vs 1000
        // gives 1000.
        val delta = other.queueTimestamp - this.queueTimestamp
        return delta.toInt() // truncated to Int
    }
}
