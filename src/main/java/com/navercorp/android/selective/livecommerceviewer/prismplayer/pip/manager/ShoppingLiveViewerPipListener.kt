/*
 * The no-op defaults let an implementer override only what it needs. ShoppingLiveViewerPipManager
 * calls every listener in pipListeners and then its eventListener for onStartOverlayPip and
 * onBackOverlayPip, in that order.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.manager

import com.naver.prismplayer.player.PrismPlayer

/**
 * Told of the viewer's picture-in-picture changes: the overlay PIP window opening and the viewer
 * coming back from it, the in-app PIP and the OS PIP. Every method has an empty default body.
 */
interface ShoppingLiveViewerPipListener {
    /**
     * Called by startOverlayPip after the mode is already OVERLAY and before the playback session
     * is requested.
     */
    fun onStartOverlayPip() {}

    /** The viewer is back from the overlay PIP; [state] is the player's state in the PIP window. */
    fun onBackOverlayPip(state: PrismPlayer.State) {}

    fun onInAppPipModeChanged(pip: Boolean, transToOsPip: Boolean) {}

    fun onMoveInAppPip() {}

    /** The back key was pressed while the viewer was in the in-app PIP. */
    fun onInAppPipBackPressed() {}

    fun onClickInAppPipCloseBtn() {}

    fun onClickInAppPipPlayBtn() {}

    fun onClickInAppPipPauseBtn() {}

    fun onOsPipModeChanged(pip: Boolean) {}

    fun onOsPipSuccess() {}

    fun onOsPipSuccess2() {}

    /** The overlay PIP window is up; [callback] runs once the viewer may finish. */
    fun onOverlayPipStarted(callback: () -> Unit) {}

    fun onOverlayPipDismissed() {}

    fun onOverlayPipModeChanged(isOverlay: Boolean) {}
}
