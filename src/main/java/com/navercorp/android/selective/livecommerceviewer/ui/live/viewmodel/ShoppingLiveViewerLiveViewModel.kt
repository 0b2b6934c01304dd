/*
 * Drives the live page's broadcast. Each page selection fetches the broadcast info, and the first
 * answer also starts the extras. Every answer goes to the data store, updates the player LiveData
 * and feeds the polling and session managers. The polling manager calls back at polling times for
 * info and extras, while session callbacks trigger an immediate info request or force polling.
 * Long-polling extras carry the server's polling settings, which decide whether the session stays
 * connected. Both managers are created lazily on first use, registered as network listeners and
 * released in onCleared. Other live models join through addPollingCallbackListeners and
 * setSocketListeners, which always keep this model first.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerError
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shoppingLivePlayerInfoOf
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsHolder
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.socket.ShoppingLiveSessionIoBroadcastResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLivePollingCallbackListener
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLivePollingManager
import com.navercorp.android.selective.livecommerceviewer.tools.polling.PollingType
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShoppingLiveViewerPollingManager
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveSocketManager
import com.navercorp.android.selective.livecommerceviewer.tools.socket.ShoppingLiveViewerSocketListener
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveProducer
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveChatProducer

/**
 * The live page's own model: loads the broadcast's info and extras, follows its status while the
 * page is selected (standby -> on air -> end), gives the player the play info of an on-air
 * broadcast (the standby video before it starts) and says which status screen shows.
 */
internal class ShoppingLiveViewerLiveViewModel(
    override val dataStore: IShoppingLiveViewerLiveProducer,
) : ShoppingLiveViewerLiveBaseViewModel(), ShoppingLiveViewerSocketListener {

    companion object {
        private val TAG = ShoppingLiveViewerLiveViewModel::class.java.simpleName
    }

    /**
     * Holds the values extras requests are built from, and is shared with the polling manager. It
     * is filled from the first info answer. requestLiveExtras sends nothing whenever toParams
     * yields null for it.
     */
    private val extraRequestParamsHolder = ShoppingLiveExtraRequestParamsHolder()

    private val _livePlayerInfo = MutableLiveData<ShoppingLivePlayerInfo?>()
    /** The play info of the broadcast while it is on air (null before and after). */
    val livePlayerInfo: LiveData<ShoppingLivePlayerInfo?> = _livePlayerInfo.distinctUntilChanged()

    private val _standbyPlayerInfo = MutableLiveData<ShoppingLivePlayerInfo?>()
    /** The standby video shown before the broadcast starts. */
    val standbyPlayerInfo: LiveData<ShoppingLivePlayerInfo?> = _standbyPlayerInfo.distinctUntilChanged()

    /**
     * Polled info that carries the same title does not re-emit it.
     */
    val title: LiveData<String?> = liveInfoResult.map { it?.title }.distinctUntilChanged()

    /**
     * Whichever source answered last wins. A null count in either source leaves the previous
     * value, so a missing extras count never clears the info's count.
     */
    private val _viewerCount = MediatorLiveData<Long?>().apply {
        // Example: info 120 gives 120, then extras 125 gives 125, then a polled info of 123 gives
        // 123.
        addSource(dataStore.liveInfoResult) { info -> info?.viewerCount?.let { value = it } }
        addSource(dataStore.liveExtraResult) { extra -> extra?.extraCount?.viewerCount?.let { value = it } }
    }
    /** Viewers of the broadcast, from its info and then from each extras answer. */
    val viewerCount: LiveData<Long?> = _viewerCount.distinctUntilChanged()

    /** The standby screen (start time, standby image) shows before the broadcast goes on air. */
    val isStandbyViewVisible: LiveData<Boolean> = liveStatus.map { it?.isBeforeLiveOnAir() == true }.distinctUntilChanged()

    /** The finish screen shows once the broadcast has ended or was stopped. */
    val isFinishViewVisible: LiveData<Boolean> = liveStatus.map { it?.isEnded() == true || it == ShoppingLiveStatus.BLIND }.distinctUntilChanged()

    /** A portrait live watched in landscape shows its standby image behind the video. */
    private val landscapeBgUrl: LiveData<String> = liveInfoResult.map { it?.standByImage.orEmpty() }

    /**
     * Visible only in landscape, with a known video size whose height (second) exceeds its width
     * (first), and with a standby image URL. Example: 720x1280 in landscape with an image shows
     * it; 1280x720 does not.
     */
    private val landscapeBgVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // videoSize is a plain property, not LiveData, so it is read again on each source change.
        // isRenderedFirstFrame is a source so the check reruns after the first frame.
        val update = {
            val size = dataStore.videoSize
            value = isLandscape() && size != null && size.second > size.first && !landscapeBgUrl.value.isNullOrEmpty()
        }
        addSource(isLandscape) { update() }
        addSource(isRenderedFirstFrame) { update() }
        addSource(landscapeBgUrl) { update() }
    }.distinctUntilChanged()

    fun landscapeBgUrl(): LiveData<String> = landscapeBgUrl

    fun landscapeBgVisible(): LiveData<Boolean> = landscapeBgVisible

    private val _isPlayerStopRequested = MutableLiveData<Boolean>()
    /**
     * Set to true when the status is neither on air, paused nor before air, and back to false once
     * it is on air or paused. Not deduplicated.
     */
    val isPlayerStopRequested: LiveData<Boolean> = _isPlayerStopRequested

    private val _isPlayerBlocked = MutableLiveData<Boolean>()
    /**
     * Set only in the ended/other branch of updatePlayerInfo: true for BLIND or BLOCK, false for
     * any other status there.
     */
    val isPlayerBlocked: LiveData<Boolean> = _isPlayerBlocked

    /**
     * The page's polling: the broadcast's info and extras come back to this model at their times,
     * the page's other live models ([addPollingCallbackListeners]) at theirs.
     */
    private val pollingManager: IShoppingLivePollingManager by lazy {
        // Shares the request info and the extras holder with this model. At first only this model
        // gets the polling callbacks, until addPollingCallbackListeners replaces the list.
        ShoppingLiveViewerPollingManager(viewerRequestInfo, extraRequestParamsHolder).apply {
            setCallbackListeners(listOf(this@ShoppingLiveViewerLiveViewModel))
            // Registered for network changes here and removed in onCleared.
            NetworkCallbackHelper.addNetWorkListener(this)
        }
    }

    /**
     * The page's live session: while the broadcast runs and the server does not ask for polling,
     * its realtime updates come to this model and the page's others ([setSocketListeners]).
     */
    private val socketManager by lazy { ShoppingLiveSocketManager(viewerRequestInfo.liveId, disposables).also { NetworkCallbackHelper.addNetWorkListener(it) } }

    init {
        // Registers this model for the data store's update callbacks that the onUpdate overrides
        // below handle.
        addDataUpdateListener()
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        if (value) {
            // the selected live's statistics are sent for its status (standby, on air, ended)
            ShoppingLiveViewerAceClient.init(viewerRequestInfo) { getLiveStatus() ?: ShoppingLiveStatus.NONE }
            // isFirst is true only while no info is stored, so the extras holder is filled and the
            // DEFAULT extras are requested on the first answer alone. Later selections only
            // refresh the info.
            requestLiveInfo(isFirst = liveInfoResultValue == null)
        }
        // The polling manager hears every change of selection.
        pollingManager.updateIsPageSelected(value)
        // On deselection the session is dropped. It is set up again through updateConnection once
        // a later info or long-polling answer arrives.
        if (!value) socketManager.disconnect()
    }

    /** The page's other live models polled with the broadcast (chat, group live). */
    fun addPollingCallbackListeners(listeners: List<IShoppingLivePollingCallbackListener>) {
        // The list always starts with this model, so each call replaces the earlier list while
        // keeping the info and extras callbacks.
        pollingManager.setCallbackListeners(listOf(this) + listeners)
    }

    /** The page's other live models told of the session's updates (chat, likes, group live, heads-up, promotions). */
    fun setSocketListeners(listeners: List<ShoppingLiveViewerSocketListener>) {
        // As with polling, each call replaces the session's listeners and keeps this model first.
        socketManager.setSocketListeners(listOf(this) + listeners)
    }

    /** The session pushed a change of the broadcast: its info is asked again at once. */
    override fun onUpdateSocketLiveInfoEvent(liveInfo: ShoppingLiveSessionIoBroadcastResult) {
        // The pushed payload is not used. The full info is fetched, so status, player and
        // connection go through the same path as polling.
        requestLiveInfo()
    }

    /** The session can't be joined (or the server asks for it): the page polls instead. */
    override fun onUpdatePollingModeForce() {
        // Forced polling. The next info or long-polling answer then passes the polling mode to
        // updateConnection.
        pollingManager.updatePolling(polling = true, isForced = true)
    }

    /** Once the video shows, a wide (landscape) video may be watched in landscape. */
    override fun onUpdateIsRenderedFirstFrame(value: Boolean) {
        // Only the first drawn frame matters here.
        if (!value) return
        // Example: 1280x720 allows landscape; 720x1280 or a square video does not. A null size
        // leaves the flag unchanged.
        dataStore.videoSize?.let { (width, height) -> dataStore.updateIsLandscapePossible(width > height) }
    }

    fun requestLiveInfo(isFirst: Boolean = false) {
        // Polling and session triggers use the default isFirst = false, so they never
        // re-initialise the extras.
        requestApi(
            action = { repository.requestLiveInfo(viewerRequestInfo.liveId, viewerRequestInfo.tr) },
            onSuccess = { result -> onSuccessLiveInfo(result, isFirst) },
            onFailure = { error -> onFailureLiveInfo(error) }
        )
    }

    private fun onSuccessLiveInfo(result: ShoppingLiveViewerLiveInfoResult, isFirst: Boolean) {
        dataStore.updateLiveInfoResult(result)
        // The status is read back from the store after the update, not taken from result.status,
        // so the player follows what the store now holds.
        val status = dataStore.liveStatus.value
        updatePlayerInfo(result, status)
        if (isFirst) {
            // Set once, from the first answer's statUniqueId (empty when null) and the request's
            // tr code, with "lim" used when that code is empty.
            extraRequestParamsHolder.init(statUniqueId = result.statUniqueId.orEmpty(), trCode = viewerRequestInfo.tr.ifEmpty { "lim" })
            requestLiveExtras(ShoppingLiveExtraRequestParamsType.DEFAULT)
        }
        // The polling manager is updated first, because the session decision on the next line
        // reads its polling mode.
        pollingManager.updateLiveInfo(result)
        socketManager.updateConnection(pollingManager.isPollingMode(), result.status)
    }

    private fun onFailureLiveInfo(error: RetrofitError) {
        ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestLiveInfo > ${viewerRequestInfo.viewerInfoString} > $error", error.throwable)
        // Every failure is logged, but only errors findLiveError recognises show a dialog and
        // reach the polling manager. Others leave the page as it was.
        ShoppingLiveViewerError.findLiveError(error)?.let {
            updateShowErrorDialog(it)
            pollingManager.updateViewerError(it)
        }
    }

    /** A tap on the standby video (while chat is unavailable) shows or hides the page's controls. */
    fun toggleControlView() {
        dataStore.updateIsToggled(!isToggledValue)
    }

    /** A swipe to the right on the live player leaves the viewer. */
    fun navigateBack() {
        updateFinishViewer()
    }

    /** A swipe to the right on the standby video folds the chat away. */
    fun hideLiveChat() {
        (dataStore as? IShoppingLiveViewerLiveChatProducer)?.updateIsChatFolded(true)
    }

    /** On air: the live stream plays; before it: the standby video, if any; after it: nothing. */
    private fun updatePlayerInfo(result: ShoppingLiveViewerLiveInfoResult, status: ShoppingLiveStatus?) {
        when {
            // Paused counts as on air. The standby video is cleared and the live stream info stays
            // set, so the player keeps the same stream.
            status?.isLiveOnAir() == true || status?.isPaused() == true -> {
                _standbyPlayerInfo.value = null
                _isPlayerStopRequested.value = false
                // distinctUntilChanged on livePlayerInfo keeps an equal polled info from reaching
                // the player again.
                _livePlayerInfo.value = shoppingLivePlayerInfoOf(result, replay = false)
            }
            status?.isBeforeLiveOnAir() == true -> {
                _livePlayerInfo.value = null
                // An empty standByVid counts as no standby video.
                val vid = result.standByVid?.takeIf { it.isNotEmpty() }
                // the standby video's play info is asked once for each standby video (the info is polled)
                if (vid == null) _standbyPlayerInfo.value = null
                else if (vid != _standbyPlayerInfo.value?.id) requestApi(
                    action = { repository.requestVideoHlsUrl(vid) },
                    onSuccess = { it.playback?.let { playback -> _standbyPlayerInfo.value = ShoppingLivePlayerInfo(id = vid, title = result.title.orEmpty(), playback = playback, isLive = false) } },
                    onFailure = { error -> ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestVideoHlsUrl > vid:$vid > $error", error.throwable) }
                )
            }
            else -> {
                // Ended, blind, blocked, unknown and null statuses all clear both player infos and
                // ask the player to stop.
                _standbyPlayerInfo.value = null
                _livePlayerInfo.value = null
                _isPlayerBlocked.value = status == ShoppingLiveStatus.BLIND || status == ShoppingLiveStatus.BLOCK
                _isPlayerStopRequested.value = true
            }
        }
    }

    /** The broadcast's info and extras at their polling times, while the page is selected. */
    override fun callBackAtPollingTime(pollingType: PollingType) {
        // Other polling types are meant for the other registered listeners and are ignored here.
        when (pollingType) {
            PollingType.LIVE_INFO -> requestLiveInfo()
            PollingType.LIVE_EXTRA -> requestLiveExtras(ShoppingLiveExtraRequestParamsType.POLLING)
            PollingType.LIVE_EXTRA_LONG -> requestLiveExtras(ShoppingLiveExtraRequestParamsType.LONG_POLLING)
            else -> Unit
        }
    }

    fun requestLiveExtras(type: ShoppingLiveExtraRequestParamsType) {
        // No request is made when toParams yields null for this type and holder.
        val params: ShoppingLiveExtraRequestParams = type.toParams(extraRequestParamsHolder) ?: return
        requestApi(
            action = { repository.requestLiveExtras(viewerRequestInfo.liveId, params) },
            onSuccess = { result: ShoppingLiveExtraResult ->
                dataStore.updateLiveExtraResult(result, params, pollingManager.isPollingMode(), null)
                // the long-polling extras carry the server's polling settings
                if (type == ShoppingLiveExtraRequestParamsType.LONG_POLLING) {
                    // Only long-polling answers carry the server's polling flag and intervals
                    // (extras, comments, group live, group live count).
                    pollingManager.updatePolling(
                        result.polling,
                        result.extraPollingInterval,
                        result.commentPollingInterval,
                        result.groupLivePollingIntervalInMillis,
                        result.groupLiveCountPollingIntervalInMillis,
                    )
                    // The connection is re-decided with the new polling mode and the stored
                    // status. A null stored status is passed as it is.
                    socketManager.updateConnection(pollingManager.isPollingMode(), liveInfoResultValue?.status)
                }
            },
            onFailure = { error ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestLiveExtras > $type > $error", error.throwable)
            }
        )
    }

    override fun onUpdateRequestLiveExtrasEvent(requestParamsType: ShoppingLiveExtraRequestParamsType) {
        // Extras requested through the data store go through the same path as polled ones.
        requestLiveExtras(requestParamsType)
    }

    override fun onCleared() {
        // Listeners are removed before release. Touching the lazy managers here creates them if
        // they were never used.
        NetworkCallbackHelper.removeNetWorkListener(pollingManager)
        NetworkCallbackHelper.removeNetWorkListener(socketManager)
        pollingManager.release()
        socketManager.release()
        super.onCleared()
    }

    /** The modal pager (products, coupons) is gone: no modal is open over the page any more. */
    fun onModalPagerDestroyed() {
        // Clears the store's modal flag.
        dataStore.updateIsModalOpened(false)
    }
}
