/*
 * Wraps ExoPlayer codec helpers: counting how many codecs of a track type a codecs string lists,
 * checking whether a decoder exists for a MIME type, and splitting codecs strings.
 */
package com.naver.prismplayer.util

import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.util.Util as ExoUtil
import com.naver.prismplayer.exocompat.ManifestCopier

const val DOLBY_VISION_FOUR_CC_PREFIX = "dvh"

/**
 * The track type is first mapped to ExoPlayer's constant, and the result is a count rather than a
 * boolean.
 */
internal fun supportsTrackType(codecs: String?, trackType: Int) = ExoUtil.getCodecCountOfType(codecs, ManifestCopier.toExoTrackType(trackType))

@JvmOverloads
fun isDecoderAvailableWithFlags(
    mimeType: String, secure: Boolean = false, tunneling: Boolean = false
) = MediaCodecUtil.getDecoderInfo(mimeType, secure, tunneling) != null

fun splitCodecs(codecs: String?): Array<String> = ExoUtil.splitCodecs(codecs)
