/*
 * Holds media-type string constants and helpers that guess a media type from a URL or a codecs
 * string, or classify a given type. getMimeTypeFromUrl takes the last path segment from
 * getFileName, then its extension. It tries the extension table first, then SS_PATTERN against the
 * whole URL, then the platform MimeTypeMap, and returns BINARY when all of them fail. Track-type
 * and codec questions go to ExoPlayer's MimeTypes, while top-level and subtype come from
 * splitMimeType. The lazy table and the two regexes are only read after they are built.
 */
package com.naver.prismplayer.util

import android.webkit.MimeTypeMap
import java.util.Locale
import java.util.TreeMap

/**
 * Commonly used IANA media types and some non-standard types.
 */
object MimeTypes {

    // Video mime types.

    const val VIDEO_MP4 = "video/mp4"
    const val VIDEO_WEBM = "video/webm"
    const val VIDEO_MPEG2_TS = "video/mp2t"

    // Audio mime types.
    const val AUDIO_MPEG2_TS = "audio/mp2t"

    // Video Codec.
    const val VIDEO_H263 = "video/3gpp"
    const val VIDEO_H264 = "video/avc"
    const val VIDEO_H265 = "video/hevc"
    const val VIDEO_VP8 = "video/x-vnd.on2.vp8"
    const val VIDEO_VP9 = "video/x-vnd.on2.vp9"
    const val VIDEO_AV1 = "video/av01"
    const val VIDEO_MP4V = "video/mp4v-es"
    const val VIDEO_MPEG = "video/mpeg"
    const val VIDEO_MPEG2 = "video/mpeg2"
    const val VIDEO_VC1 = "video/wvc1"
    const val VIDEO_DIVX = "video/divx"
    const val VIDEO_DOLBY_VISION = "video/dolby-vision"
    const val VIDEO_AVI = "video/x-msvideo"
    const val VIDEO_UNKNOWN = "video/x-unknown"

    // Audio Codec.
    const val AUDIO_MP4 = "audio/mp4"
    const val AUDIO_AAC = "audio/mp4a-latm"
    const val AUDIO_WEBM = "audio/webm"
    const val AUDIO_MPEG = "audio/mpeg"
    const val AUDIO_MPEG_L1 = "audio/mpeg-L1"
    const val AUDIO_MPEG_L2 = "audio/mpeg-L2"
    const val AUDIO_RAW = "audio/raw"
    const val AUDIO_ALAW = "audio/g711-alaw"
    const val AUDIO_MLAW = "audio/g711-mlaw"
    const val AUDIO_AC3 = "audio/ac3"
    const val AUDIO_E_AC3 = "audio/eac3"
    const val AUDIO_E_AC3_JOC = "audio/eac3-joc"
    const val AUDIO_AC4 = "audio/ac4"
    const val AUDIO_TRUEHD = "audio/true-hd"
    const val AUDIO_DTS = "audio/vnd.dts"
    const val AUDIO_DTS_HD = "audio/vnd.dts.hd"
    const val AUDIO_DTS_EXPRESS = "audio/vnd.dts.hd;profile=lbr"
    const val AUDIO_VORBIS = "audio/vorbis"
    const val AUDIO_OPUS = "audio/opus"
    const val AUDIO_AMR_NB = "audio/3gpp"
    const val AUDIO_AMR_WB = "audio/amr-wb"
    const val AUDIO_FLAC = "audio/flac"
    const val AUDIO_ALAC = "audio/alac"
    const val AUDIO_MSGSM = "audio/gsm"
    const val AUDIO_UNKNOWN = "audio/x-unknown"

    // Text mime types.
    const val TEXT_VTT = "text/vtt"
    const val TEXT_SSA = "text/x-ssa"

    // Application mime types.
    const val APPLICATION_MP4 = "application/mp4"
    const val BINARY = "application/octet-stream"
    const val APPLICATION_WEBM = "application/webm"
    const val APPLICATION_MPD = "application/dash+xml"
    const val APPLICATION_M3U8 = "application/x-mpegURL"
    const val APPLICATION_HLS = "application/vnd.apple.mpegurl"
    const val APPLICATION_SS = "application/vnd.ms-sstr+xml"
    const val APPLICATION_ID3 = "application/id3"
    const val APPLICATION_CEA608 = "application/cea-608"
    const val APPLICATION_CEA708 = "application/cea-708"
    const val APPLICATION_SUBRIP = "application/x-subrip"
    const val APPLICATION_TTML = "application/ttml+xml"
    const val APPLICATION_TX3G = "application/x-quicktime-tx3g"
    const val APPLICATION_MP4VTT = "application/x-mp4-vtt"
    const val APPLICATION_MP4CEA608 = "application/x-mp4-cea-608"
    const val APPLICATION_RAWCC = "application/x-rawcc"
    const val APPLICATION_VOBSUB = "application/vobsub"
    const val APPLICATION_PGS = "application/pgs"
    const val APPLICATION_SCTE35 = "application/x-scte35"
    const val APPLICATION_CAMERA_MOTION = "application/x-camera-motion"
    const val APPLICATION_EMSG = "application/x-emsg"
    const val APPLICATION_DVBSUBS = "application/dvbsubs"
    const val APPLICATION_EXIF = "application/x-exif"
    const val APPLICATION_ICY = "application/x-icy"
    const val APPLICATION_ZIP = "application/zip"

    // Primary base types.
    const val BASE_TYPE_VIDEO = "video"
    const val BASE_TYPE_AUDIO = "audio"
    const val BASE_TYPE_TEXT = "text"
    const val BASE_TYPE_IMAGE = "image"
    const val BASE_TYPE_APPLICATION = "application"

    /**
     * Map file extension to mime type.
     */
    private val EXT_MAP by lazy {
        // A case-insensitive TreeMap resolves "MP4" and "mp4" to the same entry, and the lazy
        // delegate builds it only on the first URL lookup.
        TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER).apply {
            put("bin", BINARY)
            put("m3u", APPLICATION_M3U8)
            put("m3u8", APPLICATION_M3U8)
            put("mpd", APPLICATION_MPD)
            put("mp4", VIDEO_MP4)
            put("vtt", TEXT_VTT)
            put("srt", APPLICATION_SUBRIP)
            put("sub", APPLICATION_DVBSUBS)
            put("webm", VIDEO_WEBM)
            put("h263", VIDEO_H263)
            put("h264", VIDEO_H264)
            put("h265", VIDEO_H265)
            put("hevc", VIDEO_H265)
            put("mpeg", VIDEO_MPEG)
            put("avi", VIDEO_AVI)
            put("aac", AUDIO_AAC)
            put("mp4a", AUDIO_MP4)
            put("dts", AUDIO_DTS)
            put("dtshd", AUDIO_DTS_HD)
            put("mpga", AUDIO_MPEG)
            put("weba", AUDIO_WEBM)
            put("zip", APPLICATION_ZIP)
            // "ts" maps to the video transport-stream type, not AUDIO_MPEG2_TS.
            put("ts", VIDEO_MPEG2_TS)
        }
    }

    fun videoMimeFromCodecs(codecs: String?): String? {
        // The codecs string and any null result are passed through unchanged from ExoPlayer.
        return com.google.android.exoplayer2.util.MimeTypes.getVideoMediaMimeType(codecs)
    }

    fun audioMimeFromCodecs(codecs: String?): String? {
        return com.google.android.exoplayer2.util.MimeTypes.getAudioMediaMimeType(codecs)
    }

    /**
     * Try to guess MIME type from the given url.
     *
     * @param url Url to be parsed
     * @return [APPLICATION_M3U8] for hls manifest.
     * [APPLICATION_MPD] for dash manifest.
     */
    fun getMimeTypeFromUrl(url: String): String {
        // A URL with no usable file name returns BINARY at once, so the SS_PATTERN check is
        // skipped for it.
        val fileName = getFileName(url) ?: return BINARY
        val i = fileName.lastIndexOf('.')
        // A trailing dot gives an empty extension, which the next branch treats the same as having
        // no extension.
        val ext = if (i >= 0) fileName.substring(i + 1) else null
        return if (ext.isNullOrEmpty()) {
            when {
                SS_PATTERN matches url -> MimeTypes.APPLICATION_SS
                else -> BINARY
            }
        } else {
            // Example: "clip.MP4" hits the table as VIDEO_MP4. "x.mkv" misses the table, fails
            // SS_PATTERN and falls to the platform lookup.
            EXT_MAP[ext]
                    ?: if (SS_PATTERN.matches(url)) APPLICATION_SS
                    else try {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
                                ?: BINARY
                    } catch (t: Throwable) {
                        // Any throwable from the platform lookup becomes BINARY rather than
                        // reaching the caller.
                        BINARY
                    }
        }
    }

    /**
     * The result is false for malformed types, because getTopLevelType returns null when the
     * string does not have exactly one slash.
     */
    fun isApplication(mimeType: String) = getTopLevelType(mimeType) == BASE_TYPE_APPLICATION

    /**
     * ExoPlayer's track-type codes here are 1 for audio, 2 for video and 3 for text. An
     * unrecognized type yields neither code.
     */
    fun isAudio(mimeType: String) = com.google.android.exoplayer2.util.MimeTypes.getTrackType(mimeType) == 1

    fun isText(mimeType: String) = com.google.android.exoplayer2.util.MimeTypes.getTrackType(mimeType) == 3

    fun isVideo(mimeType: String) = com.google.android.exoplayer2.util.MimeTypes.getTrackType(mimeType) == 2

    fun getFileExtension(url: String): String? {
        // The name rules are the same as in getFileName. The result is null when the name has no
        // dot, and "" when it ends with one.
        return getFileName(url)?.let { name ->
            name.lastIndexOf('.')
                    .takeIf { dotIdx -> dotIdx >= 0 }
                    ?.let { name.substring(it + 1) }
        }
    }

    fun getFileName(url: String): String? {
        if (url.isEmpty()) return null
        var s = url
        var i = s.lastIndexOf('#')
        // The index must be above zero, so a '#' or '?' at position 0 is not cut off.
        if (i > 0) {
            s = s.substring(0, i)
        }
        i = s.lastIndexOf('?')
        if (i > 0) {
            s = s.substring(0, i)
        }
        i = s.lastIndexOf('/')
        if (i >= 0) {
            s = s.substring(i + 1)
        }
        // The result is null for an empty segment, such as a URL ending in '/', or for any
        // character outside FILENAME_PATTERN, such as a space or '&'.
        return s.takeIf { it.isNotEmpty() && FILENAME_PATTERN.matches(s) }
    }

    fun getTopLevelType(mimeType: String?): String? {
        mimeType ?: return null
        return splitMimeType(mimeType)?.first
    }

    fun getSubType(mimeType: String?): String? {
        mimeType ?: return null
        return splitMimeType(mimeType)?.second
    }

    private fun splitMimeType(mimeType: String): Pair<String, String>? {
        // With limit 3, "a/b/c" yields three parts and is rejected, so only strings with exactly
        // one slash split. A suffix like ";profile=lbr" stays in the subtype.
        val list = mimeType.split('/', limit = 3)
        if (list.size == 2) {
            // Locale.US keeps lowercasing independent of the device locale.
            val type = list[0].lowercase(Locale.US)
            val subType = list[1].lowercase(Locale.US)
            return type to subType
        }
        return null
    }

    /**
     * Allows letters, digits, '_', '.', '-', parentheses and '%', so percent-encoded names pass.
     */
    private val FILENAME_PATTERN = "[a-zA-Z_0-9\\.\\-\\(\\)\\%]+".toRegex()
    /**
     * The match covers the whole string and is case-sensitive. The string must end in ".ism" or
     * ".isml", optionally followed by "/manifest" and a parenthesized suffix.
     */
    private val SS_PATTERN = ".*\\.ism(l)?(/manifest(\\(.+\\))?)?".toRegex()
}
