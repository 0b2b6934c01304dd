/*
 * Lets a view be told the video's pixel width and height separately.
 */
package com.naver.prismplayer.video

/** A view that draws a video and needs its size in pixels to lay it out. */
interface SizedVideoView {
    fun setVideoWidth(width: Int)

    fun setVideoHeight(height: Int)
}
