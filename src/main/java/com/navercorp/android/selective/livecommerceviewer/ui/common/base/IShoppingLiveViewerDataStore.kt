/*
 * Defines the viewer's shared state store. Player, layout, picture-in-picture, Dolby and user
 * state are exposed as LiveData that can be observed, and values such as duration, position and
 * video size are plain properties read on demand. The store also keeps a list of update listeners.
 * The producer interfaces extend this type with update methods, so code that only reads can depend
 * on this side while code that writes holds a producer.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

import androidx.lifecycle.LiveData
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult

interface IShoppingLiveViewerDataStore {

    /**
     * Listeners stay in dataUpdateListeners until clearDataUpdateListener is called.
     */
    fun addDataUpdateListener(listener: IShoppingLiveViewerDataUpdateListener)

    fun clearDataUpdateListener()

    /**
     * Called when a view model of the page is cleared: the store drops its listeners.
     */
    fun release()

    val dataUpdateListeners: List<IShoppingLiveViewerDataUpdateListener>

    val initConfigurationResult: LiveData<ShoppingLiveInitConfigurationResult?>

    val isAlarmOn: LiveData<Boolean>

    val isDraggingSeekBar: LiveData<Boolean>

    val isLandscape: LiveData<Boolean>

    val isModalOpened: LiveData<Boolean>

    val isOsPip: LiveData<Boolean>

    val isOsPipSuccess: LiveData<Boolean>

    val isPageSelected: LiveData<Boolean>

    val isPlayingInLiveEdge: LiveData<Boolean>

    val isRenderedFirstFrame: LiveData<Boolean>

    val isSwipeGuideVisible: LiveData<Boolean>

    val isToggled: LiveData<Boolean>

    val liveLatencyMode: LiveData<LiveLatencyMode>

    val isUseSubtitle: LiveData<Boolean>

    val isZooming: LiveData<Boolean>

    val isOverlayPip: LiveData<Boolean>

    val userResult: LiveData<ShoppingLiveViewerUserResult?>

    val playerState: LiveData<PrismPlayer.State>

    /**
     * Unlike playerState, this is a plain value, so it can be read next to an observed playerState
     * change to compare against the earlier state.
     */
    val previousPlayerState: PrismPlayer.State

    /** DOLBY 관련 **/
    val isDolby: LiveData<Boolean>

    /**
     * Read on demand as a plain Boolean, whereas isDolby is observable.
     */
    val isDolbySupportDevice: Boolean

    val playerDuration: Long

    val playerCurrentMilli: Long

    val videoSize: Pair<Int, Int>?

    val viewerRequestInfo: ShoppingLiveViewerRequestInfo
}
