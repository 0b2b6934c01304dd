/*
 * Every method is abstract, so an implementer must handle all nine. The start and each state
 * change pass isLiveTimeMachine alongside the player state.
 */
package com.navercorp.android.selective.livecommerceviewer.prismplayer.pip.overlaypip

import com.naver.prismplayer.player.PrismPlayer

/**
 * The overlay PIP window's view model as its session drives it: the window's start (with the
 * player's state when it took the player), the app going to the background and back, the player's
 * state and first frame, the window moved or pinched, and its end.
 */
interface IShoppingLiveViewerOverlayPipViewModel {
    fun onStartPip(playerState: PrismPlayer.State, isLiveTimeMachine: Boolean)

    /** The app is back in the foreground. */
    fun onRestart()

    /** The app went to the background. */
    fun onStop()

    fun onFinishPip()

    fun onPlayerStateChanged(state: PrismPlayer.State, isLiveTimeMachine: Boolean)

    fun onPlayStarted()

    fun onPipStateMove()

    fun onPipStatePinch()
}
