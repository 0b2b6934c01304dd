package com.naver.prismplayer

import android.net.Uri
import com.naver.prismplayer.core.track.Track

/**
 * One playable stream of a [Media]: its [uri] (an HLS/DASH manifest or a progressive file) and
 * the [track] it carries. [captions] are side-loaded text tracks of this stream.
 */
class MediaStream @JvmOverloads constructor(
    val uri: Uri,
    val track: Track,
    val extras: Map<String, Any?>? = null,
    val captions: List<MediaText>? = null,
    val queryParameters: Map<String, String>? = null,
    val contentProtections: List<ContentProtection>? = null
) {
    /** The streaming form read from [uri]. */
    val streamType: StreamType
        get() = StreamType.fromUri(uri)

    override fun toString(): String = "MediaStream(uri=$uri, track=$track)"
}
