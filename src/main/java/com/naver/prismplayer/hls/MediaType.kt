/*
 * Kinds of media playlist content, with I-frame-only video kept apart from normal video.
 */
package com.naver.prismplayer.hls

/** What an HLS media playlist carries. */
enum class MediaType {
    VIDEO,
    VIDEO_IFRAME_ONLY,
    AUDIO,
    SUBTITLE
}
