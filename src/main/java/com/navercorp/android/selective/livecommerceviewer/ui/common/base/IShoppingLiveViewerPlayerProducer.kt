/*
 * Extends the data store with the write side the player needs: each method sets one piece of
 * player state, from the PrismPlayer state and stop event to video size, timing, latency,
 * subtitles, orientation and picture-in-picture flags.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.PrismPlayer

/**
 * What the player side (ShoppingLivePrismPlayerManager and the player view model) writes into the
 * viewer's data store.
 */
interface IShoppingLiveViewerPlayerProducer : IShoppingLiveViewerDataStore {

    fun updatePlayerState(value: PrismPlayer.State)

    /**
     * Takes no value; a stop is an event, like the listener's onUpdatePlayerStoppedEvent.
     */
    fun updatePlayerStoppedEvent()

    fun updateIsRenderedFirstFrame(value: Boolean)

    /**
     * The only nullable update here, so a known video size can be cleared.
     */
    fun updateVideoSize(value: Pair<Int, Int>?)

    fun updatePlayerDuration(value: Long)

    fun updatePlayerCurrentMilli(value: Long)

    fun updateLiveLatencyMode(latencyMode: LiveLatencyMode)

    fun updateIsPlayingInLiveEdge(value: Boolean)

    fun updateIsUseSubtitle(value: Boolean)

    fun updateIsDolby(value: Boolean)

    fun updateIsDolbySupportDevice(value: Boolean)

    fun updateIsLandscape(value: Boolean)

    fun updateIsZooming(value: Boolean)

    fun updateIsDraggingSeekBar(value: Boolean)

    fun updateIsOsPip(value: Boolean)

    fun updateIsOsPipSuccess(value: Boolean)

    /**
     * isDispatchEvent false changes only the LiveData, without telling the listeners.
     */
    fun updateIsOverlayPip(value: Boolean, isDispatchEvent: Boolean)
}
