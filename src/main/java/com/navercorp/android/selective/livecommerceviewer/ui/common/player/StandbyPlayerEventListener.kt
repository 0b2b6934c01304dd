package com.navercorp.android.selective.livecommerceviewer.ui.common.player

import com.naver.prismplayer.player.EventListener

internal class StandbyPlayerEventListener(
    private val model: ShoppingLiveViewerPlayerViewModel
) : EventListener {
    override fun onRenderedFirstFrame() {
        // Each first rendered frame is handed to the model as the standby player's first-frame event.
        model.updateStandbyPlayerRenderedFirstFrameEvent()
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
        unappliedRotationDegrees: Int,
        pixelWidthHeightRatio: Float
    ) {
        // The size is kept so scale and offset can be recomputed later on orientation, PIP
        // or page changes without waiting for a new size callback.
        model.standbyPlayerVideoSize = Pair(width, height)
        model.updateStandbyPlayerScale(width, height)
        model.updateStandbyPlayerTranslateY(width, height)
    }
}
