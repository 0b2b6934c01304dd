/*
 * Marker types for the video filter pipeline; they declare no members.
 */
package com.naver.prismplayer.video

/**
 * The filters a video's frames pass through before they are drawn; a [Filter] is one step of it
 * (an extension's, such as the Dolby Vision filter).
 */
interface VideoFilterChain {

    interface Filter
}
