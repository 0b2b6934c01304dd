/*
 * Holds the shared state of one live-commerce viewer page: most values are LiveData streams, and a
 * few that are only read on demand (video size, play position, duration, Dolby support) are plain
 * fields. Each update method writes its backing holder and then, for most values, calls the
 * matching callback on every registered IShoppingLiveViewerDataUpdateListener, so both LiveData
 * observers and listeners learn of the change. Listeners are added one by one and dropped together
 * by clearDataUpdateListener, which release calls. Update methods that set LiveData values use the
 * value setter, so they must run on the main thread.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult

/**
 * Subclasses inherit every stream and update method; the only constructor input is the request
 * info, exposed unchanged through the producer interfaces.
 */
internal abstract class ShoppingLiveViewerBaseDataStore(
    override val viewerRequestInfo: ShoppingLiveViewerRequestInfo,
) : IShoppingLiveViewerPlayerProducer,
    IShoppingLiveViewerCommonProducer,
    IShoppingLiveViewerCommonAlarmProducer {

    private val _initConfigurationResult = MutableLiveData<ShoppingLiveInitConfigurationResult?>()
    /**
     * Not wrapped with distinctUntilChanged, so observers receive every set value, including null
     * and repeats; the duplicate check for listeners lives in updateInitConfigurationResult
     * instead.
     */
    override val initConfigurationResult: LiveData<ShoppingLiveInitConfigurationResult?>
        get() = _initConfigurationResult

    private val _userResult = MutableLiveData<ShoppingLiveViewerUserResult?>()
    override val userResult: LiveData<ShoppingLiveViewerUserResult?>
        get() = _userResult

    private val _isOsPipSuccess = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged returns a derived LiveData: its first value always passes, and a later
     * value equal to the previous one is dropped for its observers. Listener callbacks are not
     * filtered by this.
     */
    override val isOsPipSuccess: LiveData<Boolean> = _isOsPipSuccess.distinctUntilChanged()

    private val _isRenderedFirstFrame = MutableLiveData<Boolean>()
    override val isRenderedFirstFrame: LiveData<Boolean> = _isRenderedFirstFrame.distinctUntilChanged()

    /**
     * A plain field, not observable: updateVideoSize notifies nobody, so readers must poll this
     * value.
     */
    private var _videoSize: Pair<Int, Int>? = null
    final override val videoSize: Pair<Int, Int>? get() = _videoSize

    private val _playerState = MutableLiveData<PrismPlayer.State>()
    override val playerState: LiveData<PrismPlayer.State>
        get() = _playerState

    /**
     * Starts as IDLE so previousPlayerState has a value before the first updatePlayerState call.
     */
    private var _previousPlayerState: PrismPlayer.State = PrismPlayer.State.IDLE
    final override val previousPlayerState: PrismPlayer.State
        get() = _previousPlayerState

    private val _isUseSubtitle = MutableLiveData<Boolean>()
    override val isUseSubtitle: LiveData<Boolean> = _isUseSubtitle.distinctUntilChanged()

    private val _isLandscape = MutableLiveData<Boolean>()
    override val isLandscape: LiveData<Boolean> = _isLandscape.distinctUntilChanged()

    private val _isToggled = MutableLiveData<Boolean>()
    override val isToggled: LiveData<Boolean> = _isToggled.distinctUntilChanged()

    private val _isAlarmOn = MutableLiveData<Boolean>()
    /**
     * Exposed without distinctUntilChanged, so observers see repeated equal alarm values.
     */
    override val isAlarmOn: LiveData<Boolean>
        get() = _isAlarmOn

    private val _isSwipeGuideVisible = MutableLiveData<Boolean>()
    override val isSwipeGuideVisible: LiveData<Boolean> = _isSwipeGuideVisible.distinctUntilChanged()

    private val _isPageSelected = MutableLiveData<Boolean>()
    override val isPageSelected: LiveData<Boolean> = _isPageSelected.distinctUntilChanged()

    private val _liveLatencyMode = MutableLiveData<LiveLatencyMode>()
    override val liveLatencyMode: LiveData<LiveLatencyMode> = _liveLatencyMode.distinctUntilChanged()

    private val _isPlayingInLiveEdge = MutableLiveData<Boolean>()
    override val isPlayingInLiveEdge: LiveData<Boolean> = _isPlayingInLiveEdge.distinctUntilChanged()

    private val _isOverlayPip = MutableLiveData<Boolean>()
    override val isOverlayPip: LiveData<Boolean> = _isOverlayPip.distinctUntilChanged()

    private var _isDolbySupportDevice = false
    final override val isDolbySupportDevice get() = _isDolbySupportDevice

    private val _isDolby = MutableLiveData<Boolean>()
    override val isDolby: LiveData<Boolean> = _isDolby.distinctUntilChanged()

    private val _isModalOpened = MutableLiveData<Boolean>()
    override val isModalOpened: LiveData<Boolean> = _isModalOpened.distinctUntilChanged()

    private var _playerCurrentMilli: Long = 0L
    final override val playerCurrentMilli get() = _playerCurrentMilli

    private val _isZooming = MutableLiveData<Boolean>()
    override val isZooming: LiveData<Boolean> = _isZooming.distinctUntilChanged()

    private val _isOsPip = MutableLiveData<Boolean>()
    override val isOsPip: LiveData<Boolean> = _isOsPip.distinctUntilChanged()

    private val _isDraggingSeekBar = MutableLiveData<Boolean>()
    override val isDraggingSeekBar: LiveData<Boolean> = _isDraggingSeekBar.distinctUntilChanged()

    private var _playerDuration: Long = 0L
    final override val playerDuration get() = _playerDuration

    /**
     * Listeners are called in the order they were added, and adding one listener twice makes it
     * receive each callback twice. Callbacks iterate this same list, so a listener should not add
     * or clear listeners from inside a callback.
     */
    override val dataUpdateListeners: ArrayList<IShoppingLiveViewerDataUpdateListener> by lazy { arrayListOf() }

    /**
     * The LiveData is always set, but listeners are called only when the value changed by equals
     * and the new value is non-null. Example: setting A, then A again emits twice to observers and
     * once to listeners; setting A, then null clears the stream without any listener call.
     */
    override fun updateInitConfigurationResult(value: ShoppingLiveInitConfigurationResult?) {
        val oldValue = _initConfigurationResult.value
        _initConfigurationResult.value = value
        if (oldValue != value) {
            value?.let { nonNullValue ->
                dataUpdateListeners.forEach { it.onUpdateInitConfigurationResult(nonNullValue) }
            }
        }
    }

    /**
     * Listeners are called on every update, even when the value repeats; only LiveData observers
     * are shielded from repeats.
     */
    override fun updateIsRenderedFirstFrame(value: Boolean) {
        _isRenderedFirstFrame.value = value
        dataUpdateListeners.forEach { it.onUpdateIsRenderedFirstFrame(value) }
    }

    override fun updateIsSwipeGuideVisible(value: Boolean) {
        _isSwipeGuideVisible.value = value
        dataUpdateListeners.forEach { it.onUpdateIsSwipeGuideVisible(value) }
    }

    /**
     * A null result clears the stream but is not passed to listeners.
     */
    override fun updateUserResult(value: ShoppingLiveViewerUserResult?) {
        _userResult.value = value
        value?.let { nonNullValue ->
            dataUpdateListeners.forEach { it.onUpdateUserData(nonNullValue) }
        }
    }

    override fun updateIsOsPipSuccess(value: Boolean) {
        _isOsPipSuccess.value = value
        dataUpdateListeners.forEach { it.onUpdateIsOsPipSuccess(value) }
    }

    /**
     * Records the state held before this call as the previous one, mapping "no state yet" to IDLE.
     * Example: PLAYING first gives previous IDLE, then PAUSED gives previous PLAYING; the same
     * state twice makes previous equal current. No listener is called.
     */
    override fun updatePlayerState(value: PrismPlayer.State) {
        val prevVal = _playerState.value
        _previousPlayerState = prevVal ?: PrismPlayer.State.IDLE
        _playerState.value = value
    }

    /**
     * Pure event: nothing is stored, only listeners are told.
     */
    override fun updatePlayerStoppedEvent() {
        dataUpdateListeners.forEach { it.onUpdatePlayerStoppedEvent() }
    }

    /**
     * Video size, Dolby support and current position are stored silently, with no observers or
     * listeners notified.
     */
    override fun updateVideoSize(value: Pair<Int, Int>?) {
        _videoSize = value
    }

    override fun updateIsDolbySupportDevice(value: Boolean) {
        _isDolbySupportDevice = value
    }

    override fun updatePlayerCurrentMilli(value: Long) {
        _playerCurrentMilli = value
    }

    /**
     * Only LiveData observers learn of the latency mode; no listener callback exists for it.
     */
    override fun updateLiveLatencyMode(latencyMode: LiveLatencyMode) {
        _liveLatencyMode.value = latencyMode
    }

    override fun updateIsLandscape(value: Boolean) {
        _isLandscape.value = value
        dataUpdateListeners.forEach { it.onUpdateIsLandscape(value) }
    }

    override fun updateIsUseSubtitle(value: Boolean) {
        _isUseSubtitle.value = value
        dataUpdateListeners.forEach { it.onUpdateIsUseSubtitle(value) }
    }

    override fun updateIsPlayingInLiveEdge(value: Boolean) {
        _isPlayingInLiveEdge.value = value
        dataUpdateListeners.forEach { it.onUpdateIsPlayingInLiveEdge(value) }
    }

    /**
     * Passing isDispatchEvent as false updates the stream for observers while keeping listeners
     * unaware of the change.
     */
    override fun updateIsOverlayPip(value: Boolean, isDispatchEvent: Boolean) {
        _isOverlayPip.value = value
        if (isDispatchEvent) { dataUpdateListeners.forEach { it.onUpdateIsOverlayPip(value) } }
    }

    override fun updateIsDolby(value: Boolean) {
        // The raw holder starts as null, so the first call dispatches for either true or false;
        // later calls with an unchanged value skip both the set and the listeners.
        if (_isDolby.value != value) {
            _isDolby.value = value
            dataUpdateListeners.forEach { it.onUpdateIsDolby(value) }
        }
    }

    override fun updateIsToggled(value: Boolean) {
        _isToggled.value = value
        dataUpdateListeners.forEach { it.onUpdateIsToggled(value) }
    }

    override fun updateIsZooming(value: Boolean) {
        _isZooming.value = value
        dataUpdateListeners.forEach { it.onUpdateIsZooming(value) }
    }

    override fun updateIsOsPip(value: Boolean) {
        _isOsPip.value = value
        dataUpdateListeners.forEach { it.onUpdateIsOsPip(value) }
    }

    /**
     * Modal state reaches only LiveData observers, not listeners.
     */
    override fun updateIsModalOpened(value: Boolean) {
        _isModalOpened.value = value
    }

    override fun updateIsPageSelected(value: Boolean) {
        _isPageSelected.value = value
        dataUpdateListeners.forEach { it.onUpdateIsPageSelected(value) }
    }

    override fun updateIsDraggingSeekBar(value: Boolean) {
        _isDraggingSeekBar.value = value
        dataUpdateListeners.forEach { it.onUpdateIsDraggingSeekBar(value) }
    }

    /**
     * Unlike the current position, a duration change is pushed to listeners even though the value
     * itself is a plain field.
     */
    override fun updatePlayerDuration(value: Long) {
        _playerDuration = value
        dataUpdateListeners.forEach { it.onUpdatePlayerDuration(value) }
    }

    override fun updateIsAlarmOn(value: Boolean) {
        _isAlarmOn.value = value
        dataUpdateListeners.forEach { it.onUpdateIsAlarmOn(value) }
    }

    override fun addDataUpdateListener(listener: IShoppingLiveViewerDataUpdateListener) {
        this.dataUpdateListeners.add(listener)
    }

    /**
     * After clearing, update methods still store values and feed LiveData, but reach no listener
     * until one is added again.
     */
    override fun clearDataUpdateListener() {
        this.dataUpdateListeners.clear()
    }

    /**
     * Only listeners are dropped; stored values and LiveData contents stay as they were.
     */
    override fun release() {
        clearDataUpdateListener()
    }
}
