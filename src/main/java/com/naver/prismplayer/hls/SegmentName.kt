/*
 * Builds segment file names from an optional prefix, a media sequence number and an optional
 * postfix.
 */
package com.naver.prismplayer.hls

import java.text.DecimalFormat

/**
 * For "seg%05d.ts" the groups are "seg", "05" and ".ts". The greedy first group binds the last %…d
 * in the string.
 */
internal val MEDIA_SEQUENCE_URI_REGEX = "^(.*)%(\\d*)d(.*)\$".toRegex()

internal fun formatSegmentName(
    segmentPrefix: String?,
    decimalFormat: DecimalFormat?,
    segmentPostfix: String?,
    mediaSequence: Long
): String {
    return buildSegmentName(segmentPrefix, decimalFormat, segmentPostfix, mediaSequence)
}

private fun buildSegmentName(
    segmentPrefix: String?,
    decimalFormat: DecimalFormat?,
    segmentPostfix: String?,
    mediaSequence: Long
): String {
    return StringBuilder().run {
        if (segmentPrefix != null) {
            append(segmentPrefix)
        }

        // With prefix "seg", number 7 and postfix ".ts", no format gives "seg7.ts", and a "00000"
        // DecimalFormat gives "seg00007.ts".
        if (decimalFormat == null) {
            append(mediaSequence)
        } else {
            append(decimalFormat.format(mediaSequence))
        }

        if (segmentPostfix != null) {
            append(segmentPostfix)
        }
        toString()
    }
}
