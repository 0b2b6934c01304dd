/*
 * Holds the replay viewer's observable state as LiveData and sends each change both to that
 * LiveData and to any registered listener that implements the replay update listener. Callers
 * write through the update methods, and observers read the exposed LiveData, several of which skip
 * repeated values. Replay view visibility is derived from the inherited toggle state together with
 * highlight visibility.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerDataUpdateListener
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.ShoppingLiveViewerBaseDataStore

internal class ShoppingLiveViewerReplayDataStore(
    viewerRequestInfo: ShoppingLiveViewerRequestInfo,
) : ShoppingLiveViewerBaseDataStore(viewerRequestInfo),
    IShoppingLiveViewerReplayProducer,
    IShoppingLiveViewerReplayAlarmProducer,
    IShoppingLiveViewerReplayHighlightProducer,
    IShoppingLiveViewerReplayChatProducer {

    private val _liveInfoResult = MutableLiveData<ShoppingLiveViewerLiveInfoResult?>()
    override val liveInfoResult = _liveInfoResult as LiveData<ShoppingLiveViewerLiveInfoResult?>

    private val _replayExtraResult = MutableLiveData<ShoppingLiveReplayExtraResult?>()
    override val replayExtraResult = _replayExtraResult as LiveData<ShoppingLiveReplayExtraResult?>

    private val _isChatFolded = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged stops observers from being notified again when the same value is set
     * twice.
     */
    override val isChatFolded = _isChatFolded.distinctUntilChanged()

    private val _isHighlightVisible = MutableLiveData<Boolean>()
    override val isHighlightVisible = _isHighlightVisible.distinctUntilChanged()

    private val _isLandscapePossible = MutableLiveData<Boolean>()
    override val isLandscapePossible = _isLandscapePossible.distinctUntilChanged()

    /**
     * The view is visible only when neither toggle nor highlight is on, and each source reads the
     * other's current value, with null counted as off. For example, toggled false with highlight
     * unset gives true, and highlight true gives false.
     */
    private val _isReplayViewVisible = MediatorLiveData<Boolean>().apply {
        addSource(isToggled) { value = !it && isHighlightVisible.value != true }
        addSource(isHighlightVisible) { value = !it && isToggled.value != true }
    }
    override val isReplayViewVisible: LiveData<Boolean> = _isReplayViewVisible.distinctUntilChanged()

    /**
     * Read at access time, so it returns the player position at the moment it is asked for.
     */
    override val startPositionMilli: Long
        get() = playerCurrentMilli

    /**
     * The blind flag overrides the status: a result with isLiveBlind true maps to BLIND whatever
     * its status, and a null result maps to null.
     */
    override val liveStatus: LiveData<ShoppingLiveStatus?> = liveInfoResult.map {
        if (it?.isLiveBlind.isTrue()) ShoppingLiveStatus.BLIND else it?.status
    }

    override fun updateIsHighlightVisible(value: Boolean) {
        _isHighlightVisible.value = value
        // The safe cast skips listeners that do not implement the replay listener interface, so
        // they receive no replay updates.
        dataUpdateListeners.forEach {
            (it as? IShoppingLiveViewerReplayDataUpdateListener)?.onUpdateIsHighlightVisible(value)
        }
    }

    override fun updateIsLandscapePossible(value: Boolean) {
        _isLandscapePossible.value = value
        dataUpdateListeners.forEach {
            (it as? IShoppingLiveViewerReplayDataUpdateListener)?.onUpdateIsLandscapePossible(value)
        }
    }

    override fun updateIsChatFolded(value: Boolean) {
        _isChatFolded.value = value
        dataUpdateListeners.forEach {
            (it as? IShoppingLiveViewerReplayDataUpdateListener)?.onUpdateIsChatFolded(value)
        }
    }

    /**
     * Nothing is stored here; the action, including null, is only forwarded to listeners.
     */
    override fun updateClearNotificationBannerActionEvent(action: (() -> Unit)?) {
        dataUpdateListeners.forEach {
            (it as? IShoppingLiveViewerReplayDataUpdateListener)?.onUpdateClearNotificationBannerActionEvent(action)
        }
    }

    override fun updateLiveInfoResult(result: ShoppingLiveViewerLiveInfoResult?) {
        // The config manager receives the result before the LiveData changes, including when it is
        // null.
        ShoppingLiveViewerSdkConfigsManager.setLiveInfo(result)
        _liveInfoResult.value = result

        // Because forEach is inline, a null result returns from updateLiveInfoResult itself, so no
        // listener is called, though the LiveData and config already hold null.
        dataUpdateListeners.forEach { listener ->
            (listener as? IShoppingLiveViewerReplayDataUpdateListener)?.onUpdateLiveInfoResult(result ?: return)
        }
    }

    override fun updateIsToggled(value: Boolean) {
        // Toggle requests are dropped while highlights are visible, which keeps the replay view
        // hidden until highlights close.
        if (isHighlightVisible.value == true) return
        super.updateIsToggled(value)
    }

    override fun updateReplayExtraResult(result: ShoppingLiveReplayExtraResult?) {
        _replayExtraResult.value = result
        // As with live info, a null result exits before any listener is notified, after the
        // LiveData has been set.
        dataUpdateListeners.forEach {
            (it as? IShoppingLiveViewerReplayDataUpdateListener)?.onUpdateReplayExtraResult(result ?: return)
        }
    }
}
