/*
 * Starts the replay page from one live info request made at construction. A success is stored in
 * the data store. Unless the replay is blind, it then fans out to the extras, FAQ and subtitle
 * requests, publishes player info and counts a view if the page is selected. Page selection drives
 * the rest: reselecting after leaving refetches live info, re-arms the one-shot view count,
 * toggles the title marquee and updates the polling manager. The polling manager's duration-time
 * ticks post watching time while playing. Errors go to showError, the error dialog and the polling
 * manager, while derived LiveData combine the base model's state for the header and buttons.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePlayerInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerError
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shoppingLivePlayerInfoOf
import com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult.ShoppingLiveReplayExtraResult
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.networkcallback.NetworkCallbackHelper
import com.navercorp.android.selective.livecommerceviewer.tools.polling.IShoppingLivePollingManager
import com.navercorp.android.selective.livecommerceviewer.tools.polling.PollingType
import com.navercorp.android.selective.livecommerceviewer.tools.polling.ShoppingLiveViewerReplayPollingManager
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayProducer
import kotlinx.coroutines.launch

/**
 * The replay page's main view model: loads the broadcast info (v1/broadcast/{id}) and the replay
 * extras into the data store, hands the replay's VOD to the player, counts the view (events/view)
 * and the watching time (events/duration-time) while the page is selected, and tells the header
 * and side buttons what to show (title, profile, FAQ, rotation, back to the short clip).
 */
internal class ShoppingLiveViewerReplayViewModel(
    override val dataStore: IShoppingLiveViewerReplayProducer
) : ShoppingLiveViewerReplayBaseViewModel() {

    /**
     * Set only when a non-blind live info result yields player info through
     * shoppingLivePlayerInfoOf.
     */
    private val _replayPlayerInfo = MutableLiveData<ShoppingLivePlayerInfo>()
    val replayPlayerInfo: LiveData<ShoppingLivePlayerInfo> = _replayPlayerInfo

    private val _seekToStartEvent = MutableLiveData<Unit>()
    val seekToStartEvent: LiveData<Unit> = _seekToStartEvent

    private val _showError = MutableLiveData<ShoppingLiveViewerError>()
    /**
     * Set by onReplayError together with the error dialog and the polling manager's error state.
     */
    val showError: LiveData<ShoppingLiveViewerError> = _showError

    /** In the overlay PIP window, which has no controls, the replay plays in a loop. */
    val replayLoop: LiveData<Boolean> = isOverlayPip.distinctUntilChanged()

    /**
     * An empty string when live info is null or the mapper finds no title.
     */
    val replayTitle: LiveData<String> = liveInfoResult.map { TitleMapper().apply(it).orEmpty() }

    private val _isTitleMarqueeStarted = MutableLiveData<Boolean>()
    /**
     * True while the page is selected. distinctUntilChanged drops repeated values, so the marquee
     * is not restarted by the same state.
     */
    val isTitleMarqueeStarted: LiveData<Boolean> = _isTitleMarqueeStarted.distinctUntilChanged()

    val profileImageUrl: LiveData<String> = liveInfoResult.map { ProfileUrlMapper().apply(it).orEmpty() }

    val isLayoutProfileVisible: LiveData<Boolean> = liveInfoResult.map {
        // Needs both the UI config's permission and a non-empty profile URL. Null live info hides
        // the profile.
        ShoppingLiveViewerSdkUiConfigsManager.isChannelProfileShow() && !it?.profileUrl.isNullOrEmpty()
    }

    /** The side buttons (like, FAQ, profile) hide while the screen is toggled off or a blind replay shows. */
    val isUserActionVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Recomputed from the current values whenever either source emits. The result is true only
        // when the screen is not toggled and the replay is not blind.
        val update = { value = !isToggledValue && !isBlind() }
        addSource(isToggled) { update() }
        addSource(liveStatus) { update() }
    }.distinctUntilChanged()

    private val _isSubtitleValid = MutableLiveData<Boolean>()
    /** The replay's subtitles are valid (subtitles-info): the more sheet offers the player's text tracks. */
    val isSubtitleValid: LiveData<Boolean> = _isSubtitleValid

    private val _isFaqVisible = MutableLiveData<Boolean>()
    val isFaqVisible: LiveData<Boolean> = _isFaqVisible

    val isLandscapeMode: LiveData<Boolean> = isLandscape

    val isRotationButtonVisible: LiveData<Boolean> = isLandscapePossible

    /**
     * Fixed at construction: shown only when the request carried a short clip id.
     */
    private val _isBackShortClipVisible = MutableLiveData(viewerRequestInfo.paramShortClipId != null)
    val isBackShortClipVisible: LiveData<Boolean> = _isBackShortClipVisible

    /**
     * Fixed at construction from the request's recommend tooltip, and nothing here changes it
     * later.
     */
    private val _isRecommendVisible = MutableLiveData(!viewerRequestInfo.recommendTooltip.isNullOrEmpty())
    val isRecommendVisible: LiveData<Boolean> = _isRecommendVisible

    /**
     * Read once from the UI configs, so later config changes are not reflected.
     */
    val isServiceLogoVisible: LiveData<Boolean> = MutableLiveData(ShoppingLiveViewerSdkUiConfigsManager.getUiConfigs().hasNaverLogo)

    private val _solutionServiceLogoUrl = MutableLiveData<String>()
    val solutionServiceLogoUrl: LiveData<String> = _solutionServiceLogoUrl

    private val _seasonalLogoUrl = MutableLiveData<String?>()
    val seasonalLogoUrl: LiveData<String?> = _seasonalLogoUrl

    /** A portrait replay watched in landscape shows its thumbnail behind the video. */
    private val replayLandscapeBgUrl: LiveData<String> = liveInfoResult.map { it?.standByImage.orEmpty() }

    /**
     * Visible only in landscape, with a known video size taller than wide and a non-empty
     * background URL. For example, a 720x1280 video in landscape shows it, but a 1280x720 one does
     * not.
     */
    private val replayLandscapeBgVisible: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        val update = {
            val size = dataStore.videoSize
            value = isLandscape() && size != null && size.second > size.first && !replayLandscapeBgUrl.value.isNullOrEmpty()
        }
        addSource(isLandscape) { update() }
        // videoSize is not LiveData, so the first rendered frame is what triggers reading it
        // again.
        addSource(isRenderedFirstFrame) { update() }
        addSource(replayLandscapeBgUrl) { update() }
    }.distinctUntilChanged()

    fun replayLandscapeBgUrl(): LiveData<String> = replayLandscapeBgUrl

    fun replayLandscapeBgVisible(): LiveData<Boolean> = replayLandscapeBgVisible

    /** The page was left (deselected): its models dropped their controls, which only a new live info result brings back. */
    private var isPageLeft = false

    /** Counts the view once per page selection; a failure with an expired external token retries after renewal. */
    var invokeRequestPvActionOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<String>? =
        ShoppingLiveInvokeActionOnlyOneHelper { statUniqueId -> requestPv(statUniqueId) }
        private set

    /** The replay's polling: its watching time comes back to this model at the live info's interval. */
    private val pollingManager: IShoppingLivePollingManager by lazy {
        // Created on first use, which is the first live info update, page selection or onCleared.
        // It is registered as a network listener here and unregistered in onCleared.
        ShoppingLiveViewerReplayPollingManager(viewerRequestInfo, null).apply {
            // This model is the only callback listener, so callBackAtPollingTime receives every
            // tick.
            setCallbackListeners(listOf(this@ShoppingLiveViewerReplayViewModel))
            NetworkCallbackHelper.addNetWorkListener(this)
        }
    }

    init {
        // Registers for data updates before the first live info request is launched.
        addDataUpdateListener()
        requestLiveInfo()
    }

    //
    // API
    //
    private fun requestLiveInfo() {
        viewModelScope.launch {
            // runCatching sends every throwable, including coroutine cancellation, to onFailure.
            runCatching {
                repository.requestLiveInfo(liveId = liveId, tr = viewerRequestInfo.tr)
            }.onSuccess { result ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "API 응답(성공) : v1/broadcast/{id} - $TAG > requestLiveInfo > status:${result.status} > ${viewerRequestInfo.viewerInfoString}"
                )
                onSuccessLiveInfo(result)
            }.onFailure {
                val error = RetrofitErrorUtils.handleError(it)
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) : v1/broadcast/{id} - $TAG > requestLiveInfo > errorCode=${error.errorCode}, message=${error.errorMessage} > ${viewerRequestInfo.viewerInfoString}",
                    error.throwable
                )
                // Only errors that map to a replay error are shown. Others are just logged.
                ShoppingLiveViewerError.findReplayError(error)?.let(::onReplayError)
            }
        }
    }

    private fun onSuccessLiveInfo(result: ShoppingLiveViewerLiveInfoResult) {
        // Stored before the blind check, so the polling manager and other data listeners get it
        // even for a blind replay.
        dataStore.updateLiveInfoResult(result)
        // A blind replay stops here: no extras, FAQ, subtitles, player info or view count.
        if (isBlind()) return
        requestReplayExtras()
        requestFaqList()
        requestSubtitleValid()
        // When no player info can be built from the result, the preparing error is shown instead.
        shoppingLivePlayerInfoOf(result, replay = true)?.let { _replayPlayerInfo.value = it }
            ?: onReplayError(ShoppingLiveViewerError.REPLAY_PREPARING_ERROR)
        // Only a selected page counts the view here, and an unselected one counts it on selection.
        // A missing statUniqueId becomes empty, which requestPv refuses.
        if (isPageSelected()) invokeRequestPvActionOnlyOneHelper?.invoke(result.statUniqueId.orEmpty())
    }

    private fun requestReplayExtras() {
        viewModelScope.launch {
            runCatching {
                repository.requestReplayExtras(liveId)
            }.onSuccess { result: ShoppingLiveReplayExtraResult ->
                dataStore.updateReplayExtraResult(result)
            }.onFailure {
                val error = RetrofitErrorUtils.handleError(it)
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) : v2/broadcast/{id}/replays/extras - $TAG > requestReplayExtras > errorCode=${error.errorCode}, message=${error.errorMessage}",
                    error.throwable
                )
                // An extras failure can also surface a replay error, even after the player info
                // was published.
                ShoppingLiveViewerError.findReplayError(error)?.let(::onReplayError)
            }
        }
    }

    private fun requestFaqList() {
        viewModelScope.launch {
            runCatching {
                repository.requestFaqList(liveId)
            }.onSuccess {
                // FAQ shows only for a non-empty list, and a failed request hides it.
                _isFaqVisible.value = !it.list.isNullOrEmpty()
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v2/broadcast/{id}/faqs - $TAG > requestFaqList", it)
                _isFaqVisible.value = false
            }
        }
    }

    private fun requestSubtitleValid() {
        viewModelScope.launch {
            runCatching {
                repository.requestSubtitleValid(liveId)
            }.onSuccess {
                // Only an explicit true counts as valid. Null or a failure means invalid.
                _isSubtitleValid.value = it.isValid == true
            }.onFailure {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/broadcast/{id}/subtitles-info - $TAG > requestSubtitleValid", it)
                _isSubtitleValid.value = false
            }
        }
    }

    private fun requestPv(statUniqueId: String) {
        val status = liveStatusValue?.name
        // Any missing piece skips the call with only a log: liveId 0, no status name or an empty
        // statUniqueId.
        if (liveId == 0L || status.isNullOrEmpty() || statUniqueId.isEmpty()) {
            ShoppingLiveViewerLogger.eWithNelo(
                TAG, "$TAG > requestPv 요청안함 > liveId:$liveId  status:$status  statUniqueId:$statUniqueId > ${viewerRequestInfo.viewerInfoString}"
            )
            return
        }
        viewModelScope.launch {
            runCatching {
                requestPvCoroutine(statUniqueId, status)
            }.onSuccess {
                logRequestPvSuccess(this@ShoppingLiveViewerReplayViewModel, statUniqueId)
            }.onFailure {
                // Failures are mapped through RetrofitErrorUtils before onRequestPvError handles
                // them.
                onRequestPvError(statUniqueId, RetrofitErrorUtils.handleError(it))
            }
        }
    }

    /** Retries through the external-token renewal when the error is an expired external token. */
    fun doRequestPvForTry(error: RetrofitError, onRetry: () -> Unit) {
        OnErrorIfSolutionLambda(error, onRetry).invoke(Unit)
    }

    private fun requestDt(durationMillis: Long) {
        // Without a statUniqueId or a status no watching time is sent.
        val statUniqueId = liveInfoResultValue?.statUniqueId ?: return
        val status = liveStatusValue?.name ?: return
        viewModelScope.launch {
            runCatching {
                // durationMillis is the polling interval passed from callBackAtPollingTime,
                // narrowed to Int. For example, a 30000 ms interval reports 30000.
                repository.requestDt(
                    liveId = liveId,
                    durationTime = durationMillis.toInt(),
                    statUniqueId = statUniqueId,
                    status = status,
                    collectDurationTime = true,
                    viewerServiceId = ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()
                )
            }.onFailure {
                // Failed duration reports are only logged, and that interval's time is not resent.
                ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/broadcast/{id}/events/duration-time - $TAG > requestDt", it)
            }
        }
    }

    /** Watching time is sent every polling interval while the page is selected and the replay plays. */
    override fun callBackAtPollingTime(pollingType: PollingType) {
        // No live info means no interval, so nothing is sent.
        val interval = liveInfoResultValue?.dtPollingIntervalInMillis ?: return
        // Other polling types and ticks while the player is not PLAYING are ignored. Each PLAYING
        // tick reports one full interval as watched time.
        if (pollingType == PollingType.LIVE_DURATION_TIME && getPlayerState() == PrismPlayer.State.PLAYING) requestDt(interval)
    }

    /**
     * Shows the error to the view and the error dialog, then hands it to the polling manager.
     */
    private fun onReplayError(error: ShoppingLiveViewerError) {
        _showError.value = error
        updateShowErrorDialog(error)
        pollingManager.updateViewerError(error)
    }

    //
    // 데이터 업데이트
    //
    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult) {
        // Every stored live info result goes to the polling manager, creating it on first use.
        pollingManager.updateLiveInfo(value)
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)
        // a page selected again asks its live info again (its models wait for it to show their controls)
        if (value && isPageLeft) requestLiveInfo()
        // Set after the check above, so it is true after any deselection and the next selection
        // refetches.
        isPageLeft = !value
        _isTitleMarqueeStarted.value = value
        if (value) {
            // Re-arms the one-shot helper so each selection counts a view once. Before live info
            // loads there is no statUniqueId, and onSuccessLiveInfo counts it instead.
            invokeRequestPvActionOnlyOneHelper?.init()
            liveInfoResultValue?.statUniqueId?.let { invokeRequestPvActionOnlyOneHelper?.invoke(it) }
        }
        // Polling follows selection, so watching time is only reported for the selected page.
        pollingManager.updateIsPageSelected(value)
    }

    /** Once the video shows, a wide (landscape) replay may be watched in landscape. */
    override fun onUpdateIsRenderedFirstFrame(value: Boolean) {
        if (!value) return
        // Only the first rendered frame supplies a size. For example, 1920x1080 makes landscape
        // possible but 1080x1920 does not, and an equal width and height counts as not wide.
        dataStore.videoSize?.let { (width, height) -> dataStore.updateIsLandscapePossible(width > height) }
    }

    //
    // 클릭
    //
    fun onClickPip() {
        updateStartPip()
    }

    fun onClickServiceLogo() {
        // Nothing happens without a configured link, and the call is skipped when no UI event
        // listener is set.
        val link = ShoppingLiveViewerSdkUiConfigsManager.getUiConfigs().getServiceLogLink() ?: return
        ShoppingLiveViewerSdkUiConfigsManager.getUiConfigs().shoppingLiveUiEventListener?.onServiceLogClicked(link)
    }

    fun onClickBackShortClip() {
        val shortClipId = viewerRequestInfo.paramShortClipId ?: return
        // Only requests carrying a short clip id can go back, and the viewer switches to that
        // short clip's end URL.
        updateChangeViewer(ShoppingLiveViewerRequestInfo(ShoppingLiveViewerUrl.getShortClipEndUrl(shortClipId)))
    }

    fun onClickTitle() {
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                url = ShoppingLiveViewerUrl.getReplayIntroUrl(liveId)
            )
        )
    }

    fun onClickFaq() {
        updateShowModalWebView(
            ShoppingLiveViewerModalWebViewRequestInfo(
                type = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                url = ShoppingLiveViewerUrl.getReplayFaqTabUrl(liveId)
            )
        )
    }

    fun onClickRotation() {
        // Asks the viewer to rotate to the opposite of the current orientation.
        updateRotateViewer(!isLandscape())
    }

    fun onClickClose() {
        updateFinishViewer()
    }

    override fun onCleared() {
        // Unregisters the network listener before releasing, matching the registration in the lazy
        // initializer.
        NetworkCallbackHelper.removeNetWorkListener(pollingManager)
        pollingManager.release()
        super.onCleared()
    }

    companion object {
        val TAG: String = ShoppingLiveViewerReplayViewModel::class.java.simpleName
    }
}
