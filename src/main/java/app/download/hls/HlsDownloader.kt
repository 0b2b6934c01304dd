/*
 * Downloads an HLS stream into the cache, limited to a time window. create turns a
 * DownloadSource's position and duration into a MediaItem clipping configuration. The
 * SegmentDownloader base calls getSegments, which loads each media playlist and expands it into
 * playlist, key, initialization and media entries, each cached under a key from CacheUris and the
 * media id. filterSegments then trims each playlist's .ts entries to the clipping window.
 * mediaItem is kept as a field so these helpers can read the id and clipping.
 */
package app.download.hls

import android.net.Uri
import app.cache.source.CacheUris
import app.cache.source.DownloadSource
import app.cache.source.PreLoader
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.SegmentDownloader
import com.google.android.exoplayer2.offline.SegmentDownloader.Segment
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.UriUtil
import com.google.android.exoplayer2.util.Util
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Executor

/** A downloader for HLS streams.  */
class HlsDownloader private constructor(
    private val mediaItem: MediaItem,
    cacheDataSourceFactory: CacheDataSource.Factory,
    executor: Executor
) : SegmentDownloader<HlsPlaylist>(mediaItem, HlsPlaylistParser(), cacheDataSourceFactory, executor) {
    /**
     * A duration of Long.MIN_VALUE leaves the end open; otherwise position 10000 and duration
     * 20000 give a clip of 10000..30000 ms.
     */
    companion object Factory {
        fun create(
            source: DownloadSource,
            executor: Executor = PreLoader.executor()
        ): HlsDownloader {
            val t = MediaItem.Builder()
                .setMediaId(source.id)
                .setUri(source.uri)
                .setClippingConfiguration(
                    MediaItem.ClippingConfiguration.Builder().setStartPositionMs(source.position)
                        .setEndPositionMs(if (source.duration == Long.MIN_VALUE) Long.MIN_VALUE else source.position + source.duration).build()
                ).build()

            return HlsDownloader(
                t, source.cacheDataSourceFactory, executor
            )
        }
    }


    @Throws(IOException::class, InterruptedException::class)
    override fun getSegments(
        dataSource: DataSource,
        playlist: HlsPlaylist,
        removing: Boolean
    ): List<Segment> {
        // A multivariant playlist contributes every media playlist URL it lists; a media playlist
        // is fetched again by its own base URI.
        val playlistUris: MutableList<DataSpec> = ArrayList()
        if (playlist is HlsMultivariantPlaylist) {
            addDataSpecs(playlist.mediaPlaylistUrls, playlistUris)
        } else {
            playlistUris.add(buildDataSpec(Uri.parse(playlist.baseUri)))
        }
        val segments: MutableList<Segment> = ArrayList()
        // Shared across all playlists, so a key URI used by several playlists or segments is added
        // only once.
        val encryptionKeyUris: HashSet<Uri> = HashSet()
        for (playlistUri in playlistUris) {
            // Marks where this playlist's entries begin, so the sublist below covers only them.
            val playlistStart = segments.size
            segments.add(Segment(0, playlistUri))
            val mediaPlaylist: HlsMediaPlaylist
            mediaPlaylist = try {
                // When removing, a playlist that cannot be loaded is skipped, but its own entry
                // added above stays, so removal still covers it.
                getManifest(dataSource, playlistUri, removing) as HlsMediaPlaylist
            } catch (e: IOException) {
                if (!removing) {
                    throw e
                }
                // We don't have this playlist. Do nothing.
                continue
            }
            var lastKeySegment: HlsMediaPlaylist.Segment? = null
            for (segment in mediaPlaylist.segments) {
                // An initialization segment is added only when it differs from the previous one,
                // so consecutive segments sharing it add it once, ahead of the first of them.
                if (segment.initializationSegment != null && segment.initializationSegment != lastKeySegment) {
                    lastKeySegment = segment.initializationSegment
                    addSegment(mediaPlaylist, lastKeySegment!!, encryptionKeyUris, segments)
                }
                addSegment(mediaPlaylist, segment, encryptionKeyUris, segments)
            }
            val playlistSegments = segments.subList(playlistStart, segments.size)
            val filtered = filterSegments(playlistSegments)
            // Clearing the sublist view removes this playlist's unfiltered entries from segments;
            // filtered is a separate list, so it survives and is appended in their place.
            playlistSegments.clear()
            segments.addAll(filtered)
        }

        // Clipping to the requested window is applied to each media playlist on its own, so
        // ordering within each playlist decides which .ts segment counts as the start.
        val filter = segments
        return filter
    }

    private fun addDataSpecs(mediaPlaylistUrls: List<Uri>, out: MutableList<DataSpec>) {
        for (i in mediaPlaylistUrls.indices) {
            out.add(buildDataSpec(mediaPlaylistUrls[i]))
        }
    }

    private fun addSegment(
        mediaPlaylist: HlsMediaPlaylist, segment: HlsMediaPlaylist.Segment,
        seenEncryptionKeyUris: HashSet<Uri>, out: MutableList<Segment>
    ) {
        val baseUri = mediaPlaylist.baseUri
        // Segment times are relative to the playlist, so adding the playlist's start gives the
        // absolute time that filterSegments compares.
        val startTimeUs = mediaPlaylist.startTimeUs + segment.relativeStartTimeUs
        val encryptionKeyUri = segment.fullSegmentEncryptionKeyUri
        if (encryptionKeyUri != null) {
            val fullEncryptionKeyUri = UriUtil.resolveToUri(baseUri, encryptionKeyUri)
            // HashSet.add returns false for a URI already seen, so each key is fetched once,
            // stamped with the first segment's start time.
            if (seenEncryptionKeyUris.add(fullEncryptionKeyUri)) {
                out.add(Segment(startTimeUs, buildDataSpec(fullEncryptionKeyUri)))
            }
        }
        // The value resolved here is the segment's own url, taken against the playlist's base URI.
        val fullSegmentEncryptionKeyUri = UriUtil.resolveToUri(baseUri, segment.url)

        // Only the segment's byte range is requested, so a stream stored as sub-ranges of one file
        // caches just those ranges.
        val builder = DataSpec.Builder()
            .setUri(fullSegmentEncryptionKeyUri)
            .setPosition(segment.byteRangeOffset)
            .setLength(segment.byteRangeLength)
            .setKey(CacheUris.keyFromUri(fullSegmentEncryptionKeyUri, mediaItem.mediaId))
            .build()
        out.add(Segment(startTimeUs, builder))
    }

    /**
     * Playlists and keys are fetched whole, with unset length and gzip allowed.
     */
    private fun buildDataSpec(uri: Uri): DataSpec {
        return DataSpec.Builder()
            .setUri(uri)
            .setPosition(0L)
            .setLength(C.LENGTH_UNSET.toLong())
            .setKey(CacheUris.keyFromUri(uri, mediaItem.mediaId))
            .setFlags(DataSpec.FLAG_ALLOW_GZIP)
            .build()
    }

    private fun filterSegments(segments: List<Segment>): List<Segment> {
        // Start 10000 ms and end 30000 ms give positionUs 10,000,000 and durationUs 20,000,000.
        val positionUs = Util.msToUs(mediaItem.clippingConfiguration.startPositionMs)
        val clippingConfiguration = mediaItem.clippingConfiguration
        val durationUs =
            Util.msToUs(if (clippingConfiguration.endPositionMs == Long.MIN_VALUE) -1 else clippingConfiguration.endPositionMs - clippingConfiguration.startPositionMs)
        val list: MutableList<Segment> = ArrayList()
        // set once the first .ts segment after the start position has been reached
        var isHLS = false
        for (i in segments.indices) {
            val segment = segments[i]
            val path = segment.dataSpec.uri.path
            if (path == null) {
                list.add(segment)
                continue
            }
            // Entries that are not .ts files are always kept, whatever their start time.
            if (!path.lowercase(Locale.US).endsWith(".ts")) {
                list.add(segment)
                continue
            }

            if (!isHLS) {
                // With .ts starts at 0, 6 and 12 s and a start of 10 s, the 0 and 6 s checks fail;
                // at 12 s the preceding entry, the 6 s segment holding the start, is added with
                // it.
                if (positionUs < segment.startTimeUs) {
                    if (i > 0) {
                        // the first time requested is after our first segment of the stream
                        list.add(segments[i - 1])
                    }
                    list.add(segment)
                    isHLS = true
                }
            } else {
                // A missing end is stored as Long.MIN_VALUE and mapped to -1 ms, which msToUs
                // turns into -1000, so the negative duration skips this comparison and every
                // remaining segment is kept.
                if (durationUs >= 0L && positionUs + durationUs <= segment.startTimeUs) {
                    return list
                }
                list.add(segment)
            }
        }
        // Reached when no segment reaches the window end; if no .ts entry starts after the
        // position, only the non-.ts entries are returned.
        return list
    }
}
