/*
 * Base for segment kinds that each render their own playlist text.
 */
package com.naver.prismplayer.hls

/**
 * A segment of an HLS media playlist, written as its playlist lines ([toPlaylistLine]).
 */
internal abstract class Segment {
    abstract fun toPlaylistLine(): String
}
