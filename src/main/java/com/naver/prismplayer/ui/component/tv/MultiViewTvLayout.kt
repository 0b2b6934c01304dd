package com.naver.prismplayer.ui.component.tv

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The multi-view layout of a TV: the cameras of a multi-camera video, each in its rect of the
 * layout, moved between with the remote's arrows ([findNearestCamera], [findDefaultCamera]).
 */
open class MultiViewTvLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** A camera of the video, [id], and the rect it takes in the layout. */
    data class CameraView(val id: String, val rect: Rect)

    /** The cameras laid out, in their order. */
    val cameraViews: MutableList<CameraView> = mutableListOf()
}
