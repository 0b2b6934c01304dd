package com.naver.prismplayer.resource

import androidx.annotation.StringRes
import com.naver.prismplayer.R

/**
 * The messages the player shows for an error when the error carries no text of its own.
 */
object PlayerDefaults {
    /** Any failure without a more precise message. */
    @StringRes
    val defaultErrorMessage: Int = R.string.prismplayer_error_default

    /** The server answered a media or API request with an HTTP error. */
    @StringRes
    val httpErrorMessage: Int = R.string.prismplayer_error_http

    /** The playback itself (decoding, rendering, the stream) failed. */
    @StringRes
    val playbackErrorMessage: Int = R.string.prismplayer_error_playback
}
