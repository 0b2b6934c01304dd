@file:JvmName("MPDParserKt")

package com.naver.prismplayer.api.playinfo.dash

import com.naver.prismplayer.playback.ErrorCode
import com.naver.prismplayer.playback.PlayerError
import com.naver.prismplayer.playback.toException
import org.xmlpull.v1.XmlPullParserException

// Any failure that is not already a PlayerError is rethrown as a parse error.
private inline fun <R> runThrowing(block: () -> R): R {
    return try {
        block()
    } catch (t: Throwable) {
        // PlayerError passes through unchanged so errors raised inside block keep their specific
        // code instead of becoming MPD_PARSE_FAIL.
        throw when (t) {
            is PlayerError -> t
            is XmlPullParserException -> ErrorCode.Io.Dash.INVALID_XML.toException(
                t.message,
                cause = t
            )
            else -> ErrorCode.Io.Dash.UNSPECIFIED.toException(
                t.message,
                cause = t,
            )
        }
    }
}
