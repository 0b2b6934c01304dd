/*
 * Wraps a MediaPlaylist to supply the attributes a master playlist lists for it and to render the
 * media playlist's own text. Most getters read the wrapped track, casting it to an audio, text or
 * video track and giving null or 0 for other kinds. toBytes() expands the segment template through
 * segments() and writes the header tags, each segment's line and, for VOD, an end tag. Its output
 * depends only on the wrapped playlist and playlistType.
 */
package com.naver.prismplayer.hls

import com.naver.prismplayer.core.track.AudioTrack
import com.naver.prismplayer.core.track.TextTrack
import com.naver.prismplayer.core.track.Track
import com.naver.prismplayer.core.track.VideoTrack2
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.ceil

/**
 * A media playlist the player writes itself from a [MediaPlaylist]: the attributes the master
 * playlist names it with, and its own text ([toBytes]) with one segment a duration of its
 * template.
 */
class MediaPlaylist2(
    private val playlist: MediaPlaylist,
    val playlistType: PlaylistType = PlaylistType.VOD
) {
    val uri: String get() = playlist.url
    val type: MediaType get() = playlist.type
    val contentType: Track get() = playlist.track
    val codecs: String? get() = playlist.track.codecs
    /**
     * The track's bitrate widened to Long; averageBandwidth next is always 0.
     */
    val bandwidth: Long get() = playlist.track.bitrate.toLong()
    val averageBandwidth: Long get() = 0L
    /**
     * Null when the track has no GROUP_ID extra or that extra is not a String, through the safe
     * cast.
     */
    val groupId: String? get() = playlist.track.extras[GROUP_ID] as? String

    val language: String?
        get() = when (val track = playlist.track) {
            is AudioTrack -> track.language
            is TextTrack -> track.language
            else -> null
        }

    val name: String?
        get() = when (val track = playlist.track) {
            is AudioTrack -> track.name ?: track.label
            is TextTrack -> track.label
            else -> null
        }

    /**
     * 0 for any track that is not an AudioTrack; jocChannelCount reports the same number.
     */
    val channelCount: Int get() = (playlist.track as? AudioTrack)?.channelCount ?: 0
    val jocChannelCount: Int get() = channelCount

    /** "WIDTHxHEIGHT" of a video playlist whose size is known. */
    val resolution: String?
        get() = (playlist.track as? VideoTrack2)?.takeIf { it.width > 0 && it.height > 0 }
            ?.let { "${it.width}x${it.height}" }

    val frameRate: Float? get() = (playlist.track as? VideoTrack2)?.frameRate
    val videoRange: String? get() = playlist.track.extras[VIDEO_RANGE] as? String

    /**
     * Gives no segments without segment info or a URL format. The regex match splits the format
     * into prefix, digit count and postfix, and each segment name is built from them with its
     * sequence number; a format that does not match becomes every segment's path as it is.
     */
    private fun segments(): List<HlsSegment> {
        val info = playlist.segmentInfo ?: return emptyList()
        val format = info.urlFormat ?: return emptyList()
        val match = MEDIA_SEQUENCE_URI_REGEX.find(format)
        val prefix = match?.groupValues?.get(1) ?: format
        val digits = match?.groupValues?.get(2)?.toIntOrNull()
        val postfix = match?.groupValues?.get(3)
        // The digit count becomes a zero-padding pattern: 3 gives DecimalFormat("000"), which
        // writes 7 as 007.
        val decimalFormat = digits?.let { DecimalFormat("0".repeat(it)) }
        // One segment per duration, numbered from mediaSequence: mediaSequence 10 with durations
        // [6.0, 6.0, 4.5] gives 10, 11 and 12. Null durations give none.
        return info.durations.orEmpty().mapIndexed { index, duration ->
            val path = if (match == null) format else formatSegmentName(prefix, decimalFormat, postfix, info.mediaSequence + index)
            HlsSegment(path, durationSeconds = duration)
        }
    }

    fun toBytes(): ByteArray = StringBuilder().apply {
        val segments = segments()
        appendLine("#EXTM3U")
        appendLine("#EXT-X-VERSION:${playlist.version}")
        // Target duration is the longest segment rounded up to whole seconds: 6.0, 6.006 and 4.5
        // give 7; with no segments it is 0.
        appendLine("#EXT-X-TARGETDURATION:${ceil(segments.maxOfOrNull { it.durationSeconds } ?: 0.0).toLong()}")
        // Starts from the same number as the numbering in segments(), and is 0 when there is no
        // segment info.
        appendLine("#EXT-X-MEDIA-SEQUENCE:${playlist.segmentInfo?.mediaSequence ?: 0L}")
        // LIVE writes no playlist-type tag, and only VOD gets EXT-X-ENDLIST below, so EVENT and
        // LIVE lists stay open for reloads.
        when (playlistType) {
            PlaylistType.VOD -> appendLine("#EXT-X-PLAYLIST-TYPE:VOD")
            PlaylistType.EVENT -> appendLine("#EXT-X-PLAYLIST-TYPE:EVENT")
            PlaylistType.LIVE -> Unit
        }
        segments.forEach { appendLine(it.toPlaylistLine()) }
        if (playlistType == PlaylistType.VOD) appendLine("#EXT-X-ENDLIST")
    }.toString().toByteArray()

    companion object {
        /** The track extras naming a playlist's rendition group and video range. */
        const val GROUP_ID = "groupId"
        const val VIDEO_RANGE = "videoRange"
    }
}

/** Whether a written media playlist is complete (VOD), grows (EVENT) or slides (LIVE). */
enum class PlaylistType {
    VOD,
    EVENT,
    LIVE
}

/** An attribute list tag: the name, then each attribute after a colon, separated by commas. */
internal class TagWriter(name: String, private val builder: StringBuilder) {
    private var count = 0

    init {
        builder.append(name)
    }

    /**
     * A colon goes before the first attribute and a comma before each later one: name X with
     * attributes A and B builds X:A,B.
     */
    fun addAttribute(attribute: String) {
        builder.append(if (count++ == 0) ':' else ',').append(attribute)
    }
}

/** The groups a variant stream refers to and the codecs and rates they add to its video. */
internal data class Variant(
    val codecs: Set<String>? = null,
    val secondaryCodecs: Set<String>? = null,
    val audioGroupId: String? = null,
    val subtitlesGroupId: String? = null,
    val bandwidth: Long = 0L,
    val averageBandwidth: Long = 0L
)
