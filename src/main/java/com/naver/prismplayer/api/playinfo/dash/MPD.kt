/*
 * Holds a parsed DASH MPD, deriving whether it is live, its duration and its URI from ExoPlayer's
 * manifest and the base URL. MPDUtil.loadMedia reads it to build the player's media.
 */
package com.naver.prismplayer.api.playinfo.dash

import android.net.Uri
import com.google.android.exoplayer2.source.dash.manifest.DashManifest

/**
 * A parsed DASH MPD: the [text] read from [baseUrl] (empty for an MPD given as text), ExoPlayer's
 * [manifest] of it, its video and audio [representations], its [subtitles] and [trackings].
 */
class MPD(
    val baseUrl: String,
    val text: String,
    val manifest: DashManifest,
    val representations: List<Representation>,
    val subtitles: List<Subtitle>,
    val trackings: List<Tracking>
) {
    /**
     * A dynamic MPD is a live one.
     */
    val isLive: Boolean
        get() = manifest.dynamic

    val durationMs: Long
        get() = manifest.durationMs

    /**
     * An MPD given as text has an empty baseUrl, so its URI is Uri.EMPTY.
     */
    val uri: Uri
        get() = if (baseUrl.isEmpty()) Uri.EMPTY else Uri.parse(baseUrl)

    /**
     * Prints list sizes only, so the full MPD text never goes into logs.
     */
    override fun toString(): String =
        "MPD(baseUrl=$baseUrl, representations=${representations.size}, subtitles=${subtitles.size}, trackings=${trackings.size})"
}
