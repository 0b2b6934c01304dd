/*
 * ViewModel behind the replay viewer's "more" menu. It turns menu clicks into LiveData events that
 * the view observes: resolution, subtitle, playback speed, the more and share dialogs, and whether
 * the more button is visible. Reporting is handed to reportHelper, which is built with this
 * instance and calls back into requestExistReport and requestReport to reach the repository. For
 * external viewers, API errors go through a single stored helper that renews the token. That
 * helper is reused until resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution clears it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.player.quality.VideoTrack
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerLiveReportCreate
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLiveViewerPlaybackSpeed
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addParameter
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerOptionItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerReportViewModelHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.report.ShoppingLiveViewerReportDialog
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.replay.IShoppingLiveViewerReplayDataStore

/**
 * Implements the report dialog listener and the report helper's interface, so dialog callbacks and
 * API requests pass between this class and reportHelper in both directions.
 */
internal class ShoppingLiveViewerReplayMoreViewModel(
    override val dataStore: IShoppingLiveViewerReplayDataStore
) : ShoppingLiveViewerReplayBaseViewModel(),
    ShoppingLiveViewerReportDialog.Listener,
    ShoppingLiveViewerReportViewModelHelper.IShoppingLiveViewerReportViewModel {

    companion object {
        private val TAG = ShoppingLiveViewerReplayMoreViewModel::class.java.simpleName
    }

    // Renew Access Token One-Time Helper
    private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? = null

    // Report
    private val reportHelper: ShoppingLiveViewerReportViewModelHelper by lazy {
        // The helper is given this instance, so it can call requestExistReport, requestReport and
        // requestInfo on it.
        ShoppingLiveViewerReportViewModelHelper(TAG, this)
    }

    /**
     * Reading reportHelper while the object is being built forces the lazy helper to be created
     * during construction, not on the first report click.
     */
    val showReportDialog = reportHelper.showReportDialog

    // 녹화 다시보기 옵션
    private val _changeResolution = MutableLiveData<String>()
    val changeResolution: LiveData<String>
        get() = _changeResolution

    private val _changeSubTitle = MutableLiveData<MediaText?>()
    val changeSubTitle: LiveData<MediaText?>
        get() = _changeSubTitle

    private val _isMoreButtonVisible = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged drops repeated equal values. Setting false on page deselection when the
     * button is already hidden emits nothing.
     */
    val isMoreButtonVisible: LiveData<Boolean> = _isMoreButtonVisible.distinctUntilChanged()

    private val _showMoreDialog = MutableLiveData<Boolean>()
    val showMoreDialog: LiveData<Boolean>
        get() = _showMoreDialog

    private val _showShareDialog = MutableLiveData<String?>()
    val showShareDialog: LiveData<String?>
        get() = _showShareDialog

    private val _changePlaybackSpeed = MutableLiveData<ShoppingLiveViewerPlaybackSpeed>()
    val changePlaybackSpeed: LiveData<ShoppingLiveViewerPlaybackSpeed>
        get() = _changePlaybackSpeed

    init {
        addDataUpdateListener()
    }

    private fun makeReplayShareUrl(): String {
        // A configured service share URL takes precedence. Otherwise broadcastReplayEndUrl is used
        // with the parameters fm=shoppinglive and sn=share added. If neither exists, the result is
        // an empty string.
        val liveShareUrl = ShoppingLiveViewerSdkConfigsManager.getServiceReplayShareUrl(liveId)
        return liveShareUrl ?: liveInfoResultValue?.broadcastReplayEndUrl?.addParameter(
            "fm",
            "shoppinglive"
        )?.addParameter("sn", "share").orEmpty()
    }

    private fun sendUseSubtitleAceEvent(isUseSubtitle: Boolean) {
        if (isUseSubtitle) {
            ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CAPTION_ON)
        } else {
            ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_CAPTION_OFF)
        }
    }

    private fun updateChangePlaybackSpeed(value: ShoppingLiveViewerPlaybackSpeed) {
        _changePlaybackSpeed.value = value
    }

    private fun updateChangeResolution(value: String) {
        _changeResolution.value = value
    }

    private fun updateChangeSubTitle(value: MediaText?) {
        _changeSubTitle.value = value
    }

    private fun updateIsMoreButtonVisible(value: Boolean) {
        _isMoreButtonVisible.value = value
    }

    private fun updateShowShareDialog(value: String?) {
        _showShareDialog.value = value
    }

    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult) {
        // The button is shown only when a live status is known and it is not blind. A null status
        // hides the button.
        updateIsMoreButtonVisible(
            liveStatusValue?.isBlind()?.not() ?: false
        )
    }

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)

        // Deselecting the page hides the button. Reselecting it does not show the button again;
        // only the next live-info update can do that.
        if (value.not()) {
            updateIsMoreButtonVisible(false)
        }
    }

    /**
     * Replay Share Url 이 존재하는 지 여부.
     *
     * @return true: exist, false: non-exist
     */
    fun isShareDialogShowing(): Boolean {
        // Reports whether the share dialog was open and closes it as a side effect, so a second
        // call in a row returns false.
        if (_showShareDialog.value != null) {
            updateShowShareDialog(null)
            return true
        }
        return false
    }

    /**
     * More Option Item 의 구성은 해상도 트랙 + MediaText(SubTitle) + 재생 속도로 이루어짐.
     */
    fun onSubOptionItemClick(item: ShoppingLiveViewerOptionItem) {
        // The more dialog closes before the selected option is applied, whatever the model type
        // is.
        updateShowMoreDialog(false)

        val result = item.model
        when (result) {
            is VideoTrack -> {
                // Only video tracks mark the item as selected here. Subtitle and speed items do
                // not.
                item.select()
                updateChangeResolution(result.id)
            }
            is MediaText -> {
                // The sentinel "none" track id becomes null, which turns subtitles off. The ACE
                // event then records caption off; any other track records caption on.
                val track = if (result.id == ShoppingLiveViewerLiveMoreViewModel.VTT_TRACK_ID_NONE) {
                    null
                } else result

                updateChangeSubTitle(track)
                sendUseSubtitleAceEvent(track != null)
            }
            is ShoppingLiveViewerPlaybackSpeed -> updateChangePlaybackSpeed(result)
        }
    }

    fun onClickMore() {
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_OPTION)
        updateShowMoreDialog(true)
    }

    fun onClickShare() {
        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_SHARE)
        updateShowMoreDialog(false)
        // An empty share URL is still non-null, so the share dialog state is set even when no URL
        // could be built.
        updateShowShareDialog(makeReplayShareUrl())
    }

    fun updateShowMoreDialog(value: Boolean) {
        _showMoreDialog.value = value
    }

    // 신고 관련.
    fun isReportEnable(): Boolean {
        // Elvis binds tighter than &&, so this reads as config enabled && (not blind, or false
        // when the status is null).
        return ShoppingLiveViewerSdkUiConfigsManager.isBroadcastReportEnable() && liveStatusValue?.isBlind()?.not() ?: false
    }

    fun onClickReport() {
        // Closes the more menu before the report flow starts, so the two dialogs are not shown
        // together.
        updateShowMoreDialog(false)
        reportHelper.onClickReport()
    }

    override fun onClickReportWebUrl(url: String) {
        reportHelper.onClickReportWebUrl(url)
    }

    override fun onClickReportDialogOk(report: ShoppingLiveViewerLiveReportCreate) {
        reportHelper.onClickReportDialogOk(report)
    }

    override fun requestExistReport() {
        // The existence-check response goes to the helper on success; the error goes to it on
        // failure.
        requestApi(
            { repository.requestExistReport(liveId) },
            { reportHelper.onSuccessRequestExistReport(it) },
            { reportHelper.onFailureRequestExistReport(it) }
        )
    }

    override fun requestReport(report: ShoppingLiveViewerLiveReportCreate) {
        // The same report object goes to both outcomes, so the helper knows which report succeeded
        // or failed.
        requestApi(
            { repository.requestReport(liveId, report) },
            { reportHelper.onSuccessRequestReport(report) },
            { reportHelper.onFailureRequestReport(report, it) }
        )
    }

    override val requestInfo: ShoppingLiveViewerRequestInfo get() {
        return viewerRequestInfo
    }

    // RenewAccessToken
    override fun onErrorIfSolution(error: RetrofitError, onRetrySuccessAction: () -> Unit) {
        // Only external viewers renew tokens. For any other viewer, the error is ignored here.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            // With no stored helper, a new one is created, stored and invoked. Later errors reuse
            // it, but its action still holds the error and retry action captured on the first
            // call.
            requestExternalRenewAccessTokenOnlyOneHelper?.invoke(Unit)
                ?: ShoppingLiveInvokeActionOnlyOneHelper<Unit> {
                    ShoppingLiveViewerExternalTokenManager.requestExternalTokenIfExternalTokenError(
                        error
                    ) {
                        onRetrySuccessAction()
                    }
                }.also {
                    requestExternalRenewAccessTokenOnlyOneHelper = it
                }.invoke(Unit)
        }
    }

    override fun resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution() {
        // Clearing the helper lets the next error build a fresh one with its own error and retry
        // action.
        requestExternalRenewAccessTokenOnlyOneHelper = null
    }
}
