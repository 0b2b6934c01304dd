package com.navercorp.android.selective.livecommerceviewer.ui.common.player

import com.naver.prismplayer.player.EventListener

internal class StandbyPlayerEventListener(
    private val model: ShoppingLiveViewerPlayerViewModel
) : EventListener {
    override fun onRenderedFirstFrame() {
        // Each first rendered frame restarts looping playback on the model.
        model.restartForLoopPlay()
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        // The raw size is stored before the layout width and height are derived from it.
        model.setVideoSize(width to height)
        model.updateLayoutWidthFromSize(width, height)
        model.updateLayoutHeightFromSize(width, height)
    }
}
