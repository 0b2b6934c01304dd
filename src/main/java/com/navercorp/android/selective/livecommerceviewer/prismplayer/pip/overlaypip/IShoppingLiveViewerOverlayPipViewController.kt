/*
 * All three methods are abstract, so an implementer must handle a pinch starting, the return to
 * idle and the close.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

/**
 * The overlay PIP window's views as its session drives them: a gesture on the window begins or
 * ends, and the window closes.
 */
interface IShoppingLiveViewerOverlayPipViewController {
    fun onPipStatePinch()

    fun onPipStateIdle()

    fun onFinishPip()
}
