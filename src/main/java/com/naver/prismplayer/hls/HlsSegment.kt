/*
 * Renders one media segment as its HLS playlist lines: an optional EXTINF duration, an optional
 * EXT-X-BYTERANGE, then the path. The large negative defaults stand for unset values, so an unset
 * duration leaves out the EXTINF line.
 */
package com.naver.prismplayer.hls

import java.util.Locale

internal class HlsSegment constructor(
    val path: String,
    val startTimeMs: Long = -Long.MAX_VALUE,
    var durationSeconds: Double = -Long.MAX_VALUE.toDouble(),
    val useByteRange: Boolean = false,
    val startByteOffset: Long = -1L,
    val segmentFileSize: Long = -1L,
    val previousSegmentEndOffset: Long = -1L
) : Segment() {
    override fun toPlaylistLine(): String {
        return StringBuilder().run {
            if (durationSeconds > 0) {
                // Locale.US keeps a dot as the decimal separator, so 4.0 becomes 4.000000.
                append("#EXTINF:${"%.6f".format(Locale.US, durationSeconds)},")
            }

            if (useByteRange) {
                append('\n')
                append("#EXT-X-BYTERANGE:")
                append(segmentFileSize)
                // The @offset is omitted when this range directly follows the previous one. For
                // example, a previous end of 999 and a start of 1000 print only the size.
                if (previousSegmentEndOffset + 1 != startByteOffset) {
                    append("@")
                    append(startByteOffset)
                }
            }
            append('\n')
            append(path)
            toString()
        }
    }
}
