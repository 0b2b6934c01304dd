/*
 * Drives the short-clip page. init requests the clip. Each successful response goes to the data
 * store and the polling manager and becomes status view info. A playable response is then followed
 * by an HLS URL request, which produces the player info once. The polling manager calls
 * onPollingCallBack with INFO, COUNT or DT, which reruns the clip request, fetches counts or sends
 * DT. Page selection and the view's start and stop go to the manager, and onCleared removes it
 * from the network callbacks. The remaining LiveData reshape store values for the view controller.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerError
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipCountResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipDtRequest
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipResult
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatus
import com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.ShoppingLiveViewerShortClipStatusViewInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShoppingLiveViewerShortClipPollingManger
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShoppingLiveViewerShortClipPollingType
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.IShoppingLiveViewerShortClipProducer
import kotlinx.coroutines.launch

/**
 * The short-clip page's main view model: loads the clip (v1/shortclip/{id}) into the data store,
 * keeps it fresh through the short-clip polling manager (info, counts, watching time), asks for
 * the clip's HLS URL when the player must be set up, and tells the page what to show for the
 * clip's status and for errors.
 */
internal class ShoppingLiveViewerShortClipViewModel(
    override val dataStore: IShoppingLiveViewerShortClipProducer
) : ShoppingLiveViewerShortClipBaseViewModel() {

    /**
     * Built on first use and registered for network changes at that moment; onCleared removes that
     * registration.
     */
    private val pollingManger by lazy {
        ShoppingLiveViewerShortClipPollingManger(
            pollingTypes = listOf(
                ShoppingLiveViewerShortClipPollingType.INFO,
                ShoppingLiveViewerShortClipPollingType.COUNT,
                ShoppingLiveViewerShortClipPollingType.DT
            ),
            viewerRequestInfo = viewerRequestInfo,
            listener = this
        ).also { NetworkCallbackHelper.addNetWorkListener(it) }
    }

    /**
     * Read fresh from the store each time. Null means no clip has loaded, which the failure
     * handling and requestDt both check.
     */
    private val shortClipResultValue: ShoppingLiveViewerShortClipResult?
        get() = dataStore.shortClipResult.value

    /** The clip's status, without the nulls of a clip not loaded yet. */
    val statusLive: LiveData<ShoppingLiveViewerShortClipStatus> =
        MediatorLiveData<ShoppingLiveViewerShortClipStatus>().apply {
            // Null updates are dropped, so observers keep the last real status. For example,
            // RESTRICT followed by null leaves RESTRICT.
            addSource(dataStore.shortClipStatus) { status -> status?.let { value = it } }
        }

    /**
     * Filled at most once: requestVideoHlsUrl does nothing once this holds a value.
     */
    private val _shortClipPlayerInfo = MutableLiveData<ShoppingLivePlayerInfo>()
    val shortClipPlayerInfo: LiveData<ShoppingLivePlayerInfo> = _shortClipPlayerInfo

    private val _statusViewInfo = MutableLiveData<ShoppingLiveViewerShortClipStatusViewInfo>()
    val statusViewInfo: LiveData<ShoppingLiveViewerShortClipStatusViewInfo> = _statusViewInfo

    private val _showError = MutableLiveData<ShoppingLiveViewerError>()
    val showError: LiveData<ShoppingLiveViewerError> = _showError

    private val _shortClipCount = MutableLiveData<ShoppingLiveViewerShortClipCountResult>()
    val shortClipCount: LiveData<ShoppingLiveViewerShortClipCountResult> = _shortClipCount

    /**
     * No clip gives an empty string. Deduplicated, so repeated results with the same name, as
     * polling brings, don't set the text again.
     */
    val channelName: LiveData<String> = dataStore.shortClipResult.map { it?.channelName.orEmpty() }.distinctUntilChanged()

    val channelImageUrl: LiveData<String?> = dataStore.channelImageUrl

    /**
     * Null becomes an empty string. Unlike channelName, this is not deduplicated.
     */
    val title: LiveData<String> = dataStore.title.map { it.orEmpty() }

    val description: LiveData<String?> = dataStore.description

    /**
     * Starts as true, so a new description first shows in its folded form.
     */
    private val _isDescriptionFolded = MutableLiveData(true)
    val isDescriptionFolded: LiveData<Boolean> = _isDescriptionFolded

    private val _isShowFoldButton = MutableLiveData<Boolean>()
    /**
     * Deduplicated, so reporting the same answer again after another layout check triggers no
     * observer.
     */
    val isShowFoldButton: LiveData<Boolean> = _isShowFoldButton.distinctUntilChanged()

    /** The clip was cut from a live broadcast: a button leads to it. */
    val isRelatedLiveVisible: LiveData<Boolean> =
        dataStore.shortClipResult.map { it?.relatedBroadcastId != null }.distinctUntilChanged()

    /**
     * The clip request starts as soon as the view model exists. LiveData keeps the latest value,
     * so observers that attach later still receive it.
     */
    init {
        addDataUpdateListener()
        requestShortClipInfo()
    }

    //
    // API
    //
    private fun requestShortClipInfo() {
        // Serves both the first load and every INFO poll.
        viewModelScope.launch {
            runCatching {
                repository.requestShortClipInfo(
                    shortClipId = viewerRequestInfo.shortClipId,
                    tr = viewerRequestInfo.tr
                )
            }.onSuccess { result ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "API 응답(성공) : v1/shortclip/{shortclipId} - $TAG > requestShortClipInfo > status:${result.status} > ${viewerRequestInfo.viewerInfoString}"
                )
                onSuccessShortClipInfo(result)
            }.onFailure {
                val error = RetrofitErrorUtils.handleError(it)
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) : v1/shortclip/{shortclipId} - $TAG > requestShortClipInfo > errorCode=${error.errorCode}, message=${error.errorMessage} > ${viewerRequestInfo.viewerInfoString}",
                    error.throwable
                )
                // Only the first load turns a failure into an error screen; a failed poll keeps
                // the clip already shown.
                if (shortClipResultValue == null) {
                    // A failure with no matching live error is only logged.
                    ShoppingLiveViewerError.findLiveError(error)?.let(::onShortClipError)
                }
            }
        }
    }

    private fun onSuccessShortClipInfo(result: ShoppingLiveViewerShortClipResult) {
        // The store is updated first, so code that reads shortClipResultValue afterwards, such as
        // requestDt, sees this result.
        dataStore.updateShortClipResult(result)
        pollingManger.updateShortClipResult(result)
        updateStatusViewInfo(result.status)
        // Called on every successful load; the method returns at once when no player is needed or
        // one already exists.
        requestVideoHlsUrl(result)
    }

    private fun requestVideoHlsUrl(result: ShoppingLiveViewerShortClipResult) {
        // Polling keeps delivering the clip; a player already set up for it is left alone.
        if (!result.isInitPlayer() || _shortClipPlayerInfo.value != null) return
        // Without a vid there is nothing to request, and no error is shown.
        val vid = result.vid ?: return

        viewModelScope.launch {
            runCatching {
                repository.requestVideoHlsUrl(vid = vid)
            }.onSuccess {
                val playback: String? = it.playback
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "API 응답(성공) : v2/video/hls-url - $TAG > requestVideoHlsUrl > vid:$vid > playback == null:${playback == null}"
                )
                // A response without playback is only logged. Because the player info stays null,
                // the next INFO poll of a playable clip asks again.
                if (playback != null) {
                    // Every clip player gets the requested shortClipId as text, isLive false and
                    // isShortClip true.
                    _shortClipPlayerInfo.value = ShoppingLivePlayerInfo(
                        id = viewerRequestInfo.shortClipId.toString(),
                        title = result.title.orEmpty(),
                        playback = playback,
                        isLive = false,
                        isShortClip = true
                    )
                }
            }.onFailure {
                val error = RetrofitErrorUtils.handleError(it)
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) : v2/video/hls-url - $TAG > requestVideoHlsUrl > vid:$vid > errorCode=${error.errorCode}, message=${error.errorMessage}",
                    error.throwable
                )
                // Unlike the info request, a failed HLS request shows an error even when a clip is
                // already loaded.
                ShoppingLiveViewerError.findLiveError(error)?.let(::onShortClipError)
            }
        }
    }

    private fun requestShortClipCount() {
        viewModelScope.launch {
            runCatching {
                // A failure is only logged, and shortClipCount keeps its last value.
                repository.requestShortClipCount(viewerRequestInfo.shortClipId)
            }.onSuccess {
                _shortClipCount.value = it
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) : v1/shortclip/{shortclipId}/counts - $TAG > requestShortClipCount > ${viewerRequestInfo.viewerInfoString}", it
                )
            }
        }
    }

    private fun requestDt() {
        // Each guard skips this round silently: no clip, no status, no interval or no statUniqueId
        // means nothing is sent.
        val result = shortClipResultValue ?: return
        val status = result.status ?: return
        val dtPollingInterval = result.dtPollingInterval ?: return
        val statUniqueId = result.statUniqueId ?: return
        // duration is the DT polling interval itself, so each send reports one interval. For
        // example, an interval of 10 sends duration 10 every round.
        val request = ShoppingLiveViewerShortClipDtRequest(
            shortClipId = viewerRequestInfo.shortClipId,
            shortClipStatus = status,
            statUniqueId = statUniqueId,
            duration = dtPollingInterval
        )
        viewModelScope.launch {
            runCatching {
                repository.requestDt(request)
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) : v1/shortclip/events/duration-time - $TAG > requestDt > request:$request", it
                )
            }
        }
    }

    //
    // 상태
    //
    private fun updateStatusViewInfo(status: ShoppingLiveViewerShortClipStatus?) {
        // Replaced on every successful load, even when the status has not changed.
        _statusViewInfo.value = ShoppingLiveViewerShortClipStatusViewInfo(status = status)
        // Because this runs on every load, each poll that still returns NOT_OPENED or RESTRICT
        // sets the preparing error again.
        if (status == ShoppingLiveViewerShortClipStatus.NOT_OPENED || status == ShoppingLiveViewerShortClipStatus.RESTRICT) {
            onShortClipError(ShoppingLiveViewerError.SHORT_CLIP_PREPARING_ERROR)
        }
    }

    private fun onShortClipError(error: ShoppingLiveViewerError) {
        // The error goes both to showError and to updateShowErrorDialog.
        _showError.value = error
        updateShowErrorDialog(error)
    }

    /** The folded description shows the button when its text is cut off; unfolded, it stays to fold it again. */
    fun setShowFoldButton(isEllipsized: Boolean) {
        // Worked cases: folded and cut off gives true; folded and fitting gives false; unfolded
        // gives true even when the text fits, since the folded flag is false.
        _isShowFoldButton.value = isEllipsized || _isDescriptionFolded.value == false
    }

    fun onClickDescription() {
        // A tap does nothing while the button is hidden; a null value counts as hidden.
        if (_isShowFoldButton.value != true) return
        // Toggles the flag: true becomes false, and false or null becomes true.
        _isDescriptionFolded.value = _isDescriptionFolded.value != true
    }

    fun onClickRelatedLive() {
        // Does nothing for a clip with no related broadcast. Otherwise the viewer switches to the
        // URL that getLiveEndUrl builds for that broadcast.
        val broadcastId = shortClipResultValue?.relatedBroadcastId ?: return
        updateChangeViewer(ShoppingLiveViewerRequestInfo(ShoppingLiveViewerUrl.getLiveEndUrl(broadcastId)))
    }

    override fun onPollingCallBack(type: ShoppingLiveViewerShortClipPollingType) {
        // Each type maps to exactly one request; the polling manager decides when each one fires.
        when (type) {
            ShoppingLiveViewerShortClipPollingType.INFO -> requestShortClipInfo()
            ShoppingLiveViewerShortClipPollingType.COUNT -> requestShortClipCount()
            ShoppingLiveViewerShortClipPollingType.DT -> requestDt()
        }
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        pollingManger.updateIsPageSelected(value)
    }

    fun onStart() {
        pollingManger.onStart()
    }

    fun onStop() {
        pollingManger.onStop()
    }

    override fun onCleared() {
        // Undoes the network registration made when the manager was built.
        NetworkCallbackHelper.removeNetWorkListener(pollingManger)
        super.onCleared()
    }

    companion object {
        private val TAG = ShoppingLiveViewerShortClipViewModel::class.java.simpleName
    }
}
