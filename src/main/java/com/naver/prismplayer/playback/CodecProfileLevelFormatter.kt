/*
 * Formats a codec profile and level as hexadecimal text, so profile 8 and level 256 give "profile:
 * 0x8, level: 0x100".
 */
package com.naver.prismplayer.playback

import android.media.MediaCodecInfo

internal object CodecProfileLevelFormatter : (MediaCodecInfo.CodecProfileLevel) -> CharSequence {
    override fun invoke(it: MediaCodecInfo.CodecProfileLevel): CharSequence {
        val profile = Integer.toString(it.profile, 16)
        val level = Integer.toString(it.level, 16)
        return "profile: 0x$profile, level: 0x$level"
    }
}
