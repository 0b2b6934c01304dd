package com.naver.prismplayer.video

/** Kinds of the views a [RenderView] holds. */
object ViewKinds {
    /** A view drawn over the video (not a video surface). */
    interface OverlayView
}
