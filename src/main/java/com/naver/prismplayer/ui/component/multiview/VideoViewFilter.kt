/*
 * Returns true only when the given View is a VideoView or one of its subclasses.
 */
package com.naver.prismplayer.ui.component.multiview

import android.view.View
import com.naver.prismplayer.video.VideoView

/**
 * Predicate matching VideoSurfaceView instances.
 */
internal object VideoViewFilter {
    fun isVideoView(view: View): Boolean = view is VideoView
}
