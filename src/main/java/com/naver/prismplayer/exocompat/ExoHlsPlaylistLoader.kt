/*
 * Builds ExoPlayer HLS playlist objects in memory from HlsManifestParams instead of reading
 * manifest bytes. load() turns uri into a cache key and uses the cached playlist for that key if
 * there is one; otherwise it builds a new one. If a params entry's url equals the key, it builds a
 * multivariant playlist whose variants are the video playlists, or the audio playlists when there
 * is no video, with audio renditions attached. Otherwise it finds the media playlist stored under
 * the key and expands its durations and URL template into segments. The outcome lands in result,
 * which cancelLoad() clears.
 */
package com.naver.prismplayer.exocompat

import android.net.Uri
import android.util.LruCache
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist as HlsMasterPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.Loader
import com.naver.prismplayer.CryptoMethod
import com.naver.prismplayer.core.cache.cacheKeyGenerator
import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.core.track.VideoTrack2
import com.naver.prismplayer.hls.PlaylistType as ContentType
import com.naver.prismplayer.hls.HlsManifestParams
import com.naver.prismplayer.hls.MediaPlaylist
import com.naver.prismplayer.hls.MediaType
import com.naver.prismplayer.util.toUri
import java.io.IOException
import java.math.BigDecimal

/**
 * Loadable whose load() runs synchronously and leaves its output in result; caches is only read
 * here, never written.
 */
internal class ExoHlsPlaylistLoader(
    val uri: Uri,
    private val hlsManifestParams: List<HlsManifestParams>,
    private val caches: LruCache<String, HlsPlaylist>
) : Loader.Loadable {
    companion object {
        private const val TAG = "ExoHlsPlaylistLoader"
        private const val DEBUG = false

        /**
         * Microseconds per second, used for duration conversion and for log output in seconds.
         */
        private const val TIME_US = 1_000_000L

        /**
         * Returns the first printf-style spec (e.g. `%d`, `%05d`, `%-3s`, `%x`) found in the receiver,
         * or an empty string if there is none.
         */
        private val FormatSpecParser: String.() -> String = FormatSpecParser@{
            // Scans for the first '%' that is not part of "%%" and reads optional '-', digits and
            // a conversion from d, f, s or x, so "seg_%05d.ts" gives "%05d". Only that first
            // candidate is checked: if it is malformed, later specs are not searched and the
            // result is "".
            var formatSpec = ""
            var startIdx = 0
            do {
                startIdx = indexOf('%', startIdx)
                if (startIdx < 0) return@FormatSpecParser ""
                var c = getOrNull(startIdx + 1) ?: return@FormatSpecParser ""
                if (c == '%') {
                    // skip the escaped "%%"
                    startIdx += 2
                    continue
                }
                formatSpec = "%"
                var curIndex = startIdx + 2
                // A '-' must be followed by at least one digit, so "%-s" yields "" while "%-3s"
                // yields "%-3s".
                if (c == '-') {
                    formatSpec = "%$c"
                    c = getOrNull(curIndex++) ?: return@FormatSpecParser ""
                    if (c.isDigit()) {
                        while (c.isDigit()) {
                            formatSpec += c
                            c = getOrNull(curIndex++) ?: break
                        }
                        if (c == 'd' || c == 'f' || c == 's' || c == 'x')
                            formatSpec += c
                        else
                            formatSpec = ""
                    } else {
                        formatSpec = ""
                    }
                }
                else {
                    // With no '-', digits are optional, so "%d" and "%5x" are both accepted.
                    while (c.isDigit()) {
                        formatSpec += c
                        c = getOrNull(curIndex++) ?: break
                    }
                    // Any other conversion character, as in "%5u", rejects the spec.
                    if (c == 'd' || c == 'f' || c == 's' || c == 'x')
                        formatSpec += c
                    else
                        formatSpec = ""
                }
                break
            }
            while (true)

            return@FormatSpecParser formatSpec
        }


        /**
         * Replaces the first format spec of [format] (e.g. `media_%5d.ts`) with [value],
         * honoring the width, zero padding and left alignment of the spec.
         */
        private fun formatValue(format: String, value: Any): String {
            // The spec text is searched for literally below, so String.replace swaps every
            // occurrence of it, not only the first.
            val fmt = format.FormatSpecParser()
            if(fmt.isEmpty())
                return format

            var minimumWidth = 0
            var pad = " "
            var leftAlign = false
            // Only a spec with flags or width, such as "%05d" or "%-3s", is longer than two
            // characters; "%d" keeps width 0 and space padding.
            if(fmt.length > 2) {
                val arg = fmt.substring(1 until fmt.length - 1)
                leftAlign = arg.getOrNull(0) == '-'
                if(leftAlign) {
                    // minimumWidth is briefly used as the start index so the '-' is skipped when
                    // the width is parsed.
                    minimumWidth = 1
                }
                pad = if(arg.getOrNull(minimumWidth) == '0') "0" else " "
                // Examples: "05" gives zero padding and width 5; "-3" gives left alignment and
                // width 3.
                minimumWidth = arg.substring(minimumWidth).toIntOrNull() ?: throw NumberFormatException("Invalid fmt: $fmt")
            }
            // Pads the text to minimumWidth. For example, "media_%5d.ts" with 42 gives "media_
            // 42.ts", "%05d" gives "00042", and "%-4d" gives "42  ". Text already as long as the
            // width is inserted unchanged.
            fun pad(s: String = value.toString()) : String {
                val p = minimumWidth - s.length

                return if(p <= 0) {
                    format.replace(fmt, s)
                }
                else format.replace(
                    fmt,
                    if (leftAlign) "$s${pad.repeat(p)}" else "${pad.repeat(p)}$s"
                )
            }

            return when(fmt.last()) {
                'x' -> {
                    // Hex honors width and padding, and throws ClassCastException if the value is
                    // not a Number; segment indexes here are always Long.
                    pad((value as Number).toLong().toString(16))
                }
                's' -> {
                    when(minimumWidth) {
                        0 -> format.replace(fmt, value.toString())
                        else -> {
                            // Zero padding is rejected for strings, so "%05s" throws instead of
                            // formatting.
                            if(pad != " ")
                                throw NumberFormatException()
                            pad()
                        }
                    }
                }
                'f' -> {
                    // Width and padding are ignored for 'f'; the value's toString() is inserted as
                    // is.
                    format.replace(fmt, value.toString())
                }
                'd' -> when(minimumWidth) {
                    0 -> format.replace(fmt, value.toString())
                    else -> pad()
                }
                else -> {
                    format
                }
            }

        }

        /**
         * Produces the segment's encryption IV string: null when there is no key URI, the
         * playlist's explicit IV when one is given, otherwise the media sequence number in hex (26
         * becomes "1a").
         */
        private fun buildKey(seq: Long, uri: String?, iv: String?): String? =
            when {
                uri == null -> null
                iv != null -> iv
                else -> java.lang.Long.toHexString(seq)
            }

        /**
         * Only EVENT and VOD have ExoPlayer counterparts; every other content type maps to
         * PLAYLIST_TYPE_UNKNOWN.
         */
        private fun ContentType.playlistTypeValue() = when (this) {
            ContentType.EVENT -> HlsMediaPlaylist.PLAYLIST_TYPE_EVENT
            ContentType.VOD -> HlsMediaPlaylist.PLAYLIST_TYPE_VOD
            else -> HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN
        }

        /**
         * BigDecimal of the exact binary double is scaled to microseconds, and toLong truncates
         * toward zero. For example, 1.5 becomes 1500000.
         */
        private fun Double.toMicros() = BigDecimal(this).multiply(BigDecimal(TIME_US)).toLong()

        private fun describePlaylist(playlist: HlsPlaylist): String {
            return when (playlist) {
                is HlsMasterPlaylist -> {
                    val log = buildString {
                        append("Variants : [").append('\n')
                        playlist.variants.forEachIndexed { index, variant ->
                            append("  [$index]: uri=${variant.url}, format=${Format.toLogString(variant.format)}").append('\n')
                        }
                        append(']').append('\n')
                    }
                    log
                }
                is HlsMediaPlaylist -> {
                    val log = buildString {
                        // targetDuration is printed in seconds, while startTimeUs and durationUs
                        // stay in microseconds.
                        append("MediaPlaylist : (version=${playlist.version}, startTimeUs=${playlist.startTimeUs}, segmentSize=${playlist.segments.size}, targetDuration=${(playlist.targetDurationUs / TIME_US.toFloat())}, durationUs=${playlist.durationUs}")
                        playlist.segments.firstOrNull()?.let { f ->
                            if (!f.fullSegmentEncryptionKeyUri.isNullOrEmpty()) {
                                append(", keyUri=${f.fullSegmentEncryptionKeyUri}")
                            }
                            if (f.url.isNotEmpty()) {
                                append(", firstSegUri=${f.url}")
                            }
                        }
                        append(')')
                    }
                    log
                }
                else -> playlist.toString()
            }
        }
    }

    /**
     * Thrown by load() when no playlist can be found in the cache or built from the params.
     */
    class HlsPlaylistException(message: String = "") : IOException(message)

    @Volatile
    var result: HlsPlaylist? = null

    /**
     * The key it generates from uri is used both for the cache lookup and for matching the params
     * urls and mediaPlaylists keys.
     */
    private val keyGenerator = cacheKeyGenerator()
    val loadTaskId: Long = LoadEventInfo.getNewId()
    /**
     * Describes the requested URI for load-event reporting; no network request is made from it
     * here.
     */
    val dataSpec: DataSpec = DataSpec.Builder()
        .setUri(uri)
        .setFlags(DataSpec.FLAG_ALLOW_GZIP)
        .build()
    var type: Int = C.DATA_TYPE_MANIFEST
    val bytesLoaded: Long get() = 700000L
    val responseHeaders: Map<String, List<String>>
        get() = emptyMap()

    override fun load() {
        val key = keyGenerator.generate(uri)
        // On a cache hit, the cached instance is used as it is, with no rebuild.
        result = caches[key] ?: createPlaylist(key)
        // Reached when neither a params url nor any mediaPlaylists entry matches the key, or when
        // the matched data lacks what a playlist needs.
        if (result == null) {
            throw HlsPlaylistException("Creating HlsPlaylist Failed!! uri=$uri")
        }
    }

    override fun cancelLoad() {
        result = null
    }

    /**
     * url here is the cache key, not the raw uri. A match on a params url takes priority over a
     * media playlist lookup.
     */
    private fun createPlaylist(url: String): HlsPlaylist? {
        hlsManifestParams.firstOrNull { it.url == url }?.let { params ->
            val groupByType = mutableMapOf<MediaType, MutableList<MediaPlaylist>>()
            // Within each media type, list order follows the iteration order of
            // mediaPlaylists.values, which becomes the variant and rendition order.
            params.mediaPlaylists.values.forEach {
                groupByType.getOrPut(it.mediaType) { mutableListOf() }.add(it)
            }

            var videoGroups: List<MediaPlaylist>? = groupByType[MediaType.VIDEO]
            var audioGroups: List<MediaPlaylist>? = groupByType[MediaType.AUDIO]
            var groups = groupByType[MediaType.SUBTITLE]

            val variant: List<HlsMasterPlaylist.Variant>
            val audios: List<HlsMasterPlaylist.Rendition>?
            if (videoGroups.isNullOrEmpty()) {
                if (audioGroups.isNullOrEmpty()) {
                    // With neither video nor audio, no multivariant playlist can be built, and
                    // null makes load() throw.
                    return null
                }
                // audio-only: the audio playlists become the variants
                videoGroups = audioGroups
                // Clearing audioGroups keeps audio playlists from also appearing as renditions or
                // being added into variant bitrates.
                audioGroups = null
            } else if (audioGroups.isNullOrEmpty()) {
                // An empty audio list is made null so both the variant infos and the renditions
                // take their no-audio path.
                audioGroups = null
            }
            // Each variant format carries an HlsTrackMetadataEntry whose variant infos hold the
            // combined bitrates from buildVariantInfos.
            variant = videoGroups.orEmpty().map { playlist ->
                val track = playlist.track
                val trackFormat = buildFormat(track).apply {
                    setMetadata(
                        Metadata(
                            HlsTrackMetadataEntry(
                                null,
                                null,
                                buildVariantInfos(track, audioGroups)
                            )
                        )
                    )
                }.build()
                HlsMasterPlaylist.Variant(
                    playlist.uri.toUri(),
                    trackFormat,
                    null,
                    null,
                    null,
                    null
                )
            }
            // A missing groupId or name becomes an empty string, since a Rendition requires
            // non-null values.
            audios = audioGroups?.map { playlist -> HlsMasterPlaylist.Rendition(
                playlist.uri.toUri(),
                buildFormat(playlist.track).build(),
                playlist.groupId ?: "",
                playlist.name ?: ""
            ) }
            // Only variants and audio renditions are filled; subtitles, closed captions, session
            // data and variables stay empty.
            return HlsMasterPlaylist(
                url,
                emptyList(),
                variant,
                emptyList(),
                audios.orEmpty(),
                emptyList(),
                emptyList(),
                null,
                null,
                false,
                emptyMap(),
                emptyList()
            )
        }

        // If several params hold the key, the last one visited wins, because forEach keeps
        // overwriting.
        var mediaPlaylist : MediaPlaylist ?= null
        hlsManifestParams.forEach { params ->
            params.mediaPlaylists[url]?.let {
                mediaPlaylist = it
            }
        }
        // The base URI is the original uri, while the lookup used the key. A null mediaPlaylist
        // makes createMediaPlaylist return null.
        return createMediaPlaylist(uri.toString(), mediaPlaylist)
    }

    private fun createMediaPlaylist(url: String, mediaPlaylist: MediaPlaylist?): HlsMediaPlaylist? {
        // Returns null when segment info, durations or URL template is absent, which makes load()
        // throw.
        val segmentInfo = mediaPlaylist?.segmentInfo ?: return null
        val durations = segmentInfo.durations ?: return null
        val urlFormat = segmentInfo.urlFormat ?: return null
        var startTimeUs = 0L
        val segments = mutableListOf<HlsMediaPlaylist.Segment>()
        var encryptionKeyUri: String? = null
        var initializationVector: String? = null
        // Only AES128 sets a key URI and IV; with any other method, segments are built without a
        // key.
        mediaPlaylist.encryption?.let { e ->
            if (e.method == CryptoMethod.AES128) {
                encryptionKeyUri = e.keyUri
                initializationVector = e.iv
            }
        }
        // Makes one segment per duration, with sequence number index + mediaSequence. For example,
        // with mediaSequence 100 and "seg_%d.ts", index 2 gives "seg_102.ts", and each start time
        // is the sum of the earlier durations.
        durations.forEachIndexed { index, duration ->
            val segmentDurationUs = duration.toMicros()
            val url = formatValue(urlFormat, index + segmentInfo.mediaSequence)
            val byteRangeOffset: Long = 0L
            // A length of -1 means no byte range, so the whole segment resource is loaded.
            val byteRangeLength: Long = -1
            val title = ""
            val fullSegmentEncryptionKeyUri = encryptionKeyUri
            val encryptionIV = initializationVector
            val relativeDiscontinuitySequence = 0
            val hasGapTag = false
            segments.add(
                HlsMediaPlaylist.Segment(
                    url,
                    null,
                    title,
                    segmentDurationUs,
                    relativeDiscontinuitySequence,
                    startTimeUs,
                    null,
                    fullSegmentEncryptionKeyUri,
                    buildKey(index + segmentInfo.mediaSequence, fullSegmentEncryptionKeyUri, encryptionIV),
                    byteRangeOffset,
                    byteRangeLength,
                    hasGapTag,
                    emptyList()
                )
            )
            startTimeUs += segmentDurationUs
        }
        val playlistType = mediaPlaylist.contentType.playlistTypeValue()
        val baseUri = url
        val tags = emptyList<String>()
        val startOffsetUs = 0L
        val preciseStart = false
        val playlistStartTimeUs = 0L
        val hasDiscontinuitySequence = false
        val discontinuitySequence = 0
        val mediaSequence: Long = segmentInfo.mediaSequence
        val version = mediaPlaylist.version
        // The first segment's duration serves as the target duration; an empty durations list
        // makes first() throw NoSuchElementException.
        val targetDurationUs: Long = segments.first().durationUs
        val partTargetDurationUs = 0L
        val hasIndependentSegments = false
        // Only VOD gets an end tag, so EVENT and unknown types are treated as playlists that may
        // still grow.
        val hasEndTag = mediaPlaylist.contentType == ContentType.VOD
        val hasProgramDateTime = false
        val protectionSchemes: DrmInitData? = null
        // -9223372036854775807 equals ExoPlayer's C.TIME_UNSET, so no skip or hold-back limits are
        // declared.
        val serverControl: HlsMediaPlaylist.ServerControl = HlsMediaPlaylist.ServerControl(
            -9223372036854775807L,
            false,
            -9223372036854775807L,
            -9223372036854775807L,
            false
        )
        val trailingParts: List<HlsMediaPlaylist.Part> = emptyList()
        val renditionReports: Map<Uri, HlsMediaPlaylist.RenditionReport> = emptyMap()

        return HlsMediaPlaylist(
            playlistType,
            baseUri,
            tags,
            startOffsetUs,
            preciseStart,
            playlistStartTimeUs,
            hasDiscontinuitySequence,
            discontinuitySequence,
            mediaSequence,
            version,
            targetDurationUs,
            partTargetDurationUs,
            hasIndependentSegments,
            hasEndTag,
            hasProgramDateTime,
            protectionSchemes,
            segments,
            trailingParts,
            serverControl,
            renditionReports
        )
    }

    /**
     * The single bitrate is used as both average and peak. Video tracks add width, height and
     * frame rate; audio tracks add channel count and sample rate; other tracks get only the common
     * fields.
     */
    private fun buildFormat(track: Track): Format.Builder {
        return Format.Builder()
            .setId(track.id)
            .setContainerMimeType("application/x-mpegURL")
            .setSampleMimeType(track.mimeType)
            .setCodecs(track.codecs)
            .setAverageBitrate(track.bitrate)
            .setPeakBitrate(track.bitrate)
            .apply {

                when {
                    track is VideoTrack2 -> {
                        setWidth(track.width)
                        setHeight(track.height)
                        setFrameRate(track.frameRate)
                    }

                    track is AudioTrack -> {
                        setChannelCount(track.channelCount)
                        setSampleRate(track.sampleRate)
                    }
                }
            }
    }

    private fun buildVariantInfos(
        variantTrack: Track,
        audioGroups: List<MediaPlaylist>?
    ): List<HlsTrackMetadataEntry.VariantInfo> {
        // Without audio, the one entry carries the variant's own bitrate; in the audio-only case
        // this is the audio track's bitrate.
        return if (audioGroups.isNullOrEmpty()) {
            listOf(HlsTrackMetadataEntry.VariantInfo(-1, variantTrack.bitrate, null, null, null, null))
        }
        else {
            // Makes one entry per audio playlist with the summed bitrate, so 2000000 video plus
            // 128000 audio gives 2128000. An audio bitrate of zero or less adds nothing.
            audioGroups.map { playlist ->
                val track = playlist.track
                val audioBitrate = if (track.bitrate > 0) {
                    variantTrack.bitrate + track.bitrate
                } else {
                    variantTrack.bitrate
                }
                HlsTrackMetadataEntry.VariantInfo(-1, audioBitrate, null, playlist.groupId, null, null)
            }
        }
    }
}
