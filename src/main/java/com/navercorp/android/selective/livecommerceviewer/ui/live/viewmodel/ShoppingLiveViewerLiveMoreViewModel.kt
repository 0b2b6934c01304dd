/*
 * Backs the "more" menu of a live broadcast viewer by turning clicks and data-store updates into
 * LiveData that the view observes. Opening the menu first checks whether sharing is possible.
 * Choosing a subtitle, resolution or latency option closes the menu and posts the chosen value.
 * Share goes through the agreement check, then a share-URL request whose result is reshaped and
 * posted to the share dialog, while reporting is handed to a report helper. Failed requests are
 * passed with a retry lambda to the error handler, and successful ones reset the token-renewal
 * helper so the next failure starts fresh.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.naver.prismplayer.MediaText
import com.naver.prismplayer.playback.LiveLatencyMode
import com.naver.prismplayer.player.quality.VideoTrack
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementFragmentStartType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerLiveReportCreate
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerShareUrlResult
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerLiveAceEventSet
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addParameter
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerOptionItem
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerReportViewModelHelper
import com.navercorp.android.selective.livecommerceviewer.ui.common.report.ShoppingLiveViewerReportDialog
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveDataStore

internal class ShoppingLiveViewerLiveMoreViewModel(
    override val dataStore: IShoppingLiveViewerLiveDataStore,
) : ShoppingLiveViewerLiveBaseViewModel(),
        ShoppingLiveViewerReportDialog.Listener,
        ShoppingLiveViewerReportViewModelHelper.IShoppingLiveViewerReportViewModel {

    // 조금 더 보기 신고 다이얼로그를 위한
    private val reportHelper by lazy {
        // Built with this view model as its callback target, so the report helper's requests come
        // back through requestExistReport and requestReport below.
        ShoppingLiveViewerReportViewModelHelper(
            tag = TAG,
            viewModel = this,
        )
    }

    // 신고 다이얼로그 노출 여부
    val showReportDialog: LiveData<Boolean> = reportHelper.showReportDialog

    // 공유 다이얼로그에 보여줄 공유 URL
    private val _showShareDialog = MutableLiveData<String?>()
    /**
     * A non-null value means the share dialog should show that URL, and null means it is closed;
     * isShareDialogShowing relies on this.
     */
    val showShareDialog: LiveData<String?> = _showShareDialog

    // 더보기 다이얼로그 노출 여부
    private val _showMoreDialog = MutableLiveData<Boolean>()
    val showMoreDialog: LiveData<Boolean> = _showMoreDialog

    // 자막 변경
    private val _changeSubTitle = MutableLiveData<MediaText?>()
    val changeSubTitle: LiveData<MediaText?> = _changeSubTitle

    // 화질 변경
    private val _changeResolution = MutableLiveData<String>()
    val resolution: LiveData<String> = _changeResolution

    // 실시간 저지연
    private val _changeLiveLatencyMode = MutableLiveData<LiveLatencyMode?>()
    val changeLiveLatencyMode: LiveData<LiveLatencyMode?> = _changeLiveLatencyMode

    // 더보기 버튼 보여주기
    private val _isMoreButtonVisible = MutableLiveData<Boolean>()
    /**
     * distinctUntilChanged keeps observers from getting the same visibility again, since every
     * live-info update posts a value even when nothing changed.
     */
    val isMoreButtonVisible: LiveData<Boolean> = _isMoreButtonVisible.distinctUntilChanged()

    /**
     * Null until the first external-viewer error builds one; it stays in place until the reset
     * method clears it, so every error in between goes through the same instance.
     */
    private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? = null

    init {
        addDataUpdateListener()
    }

    override fun onErrorIfSolution(
        error: RetrofitError,
        onRetrySuccessAction: () -> Unit
    ) {
        // Token renewal only applies to the external viewer, so other viewers ignore the error
        // here.
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer().not()) { return }

        (requestExternalRenewAccessTokenOnlyOneHelper ?: ShoppingLiveInvokeActionOnlyOneHelper<Unit> {
            ShoppingLiveViewerExternalTokenManager.requestExternalTokenIfExternalTokenError(
                error = error,
                onRetrySuccessAction = { onRetrySuccessAction() },
            )
        }.also {
            requestExternalRenewAccessTokenOnlyOneHelper = it
        }).invoke(Unit)
    }

    override fun resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution() {
        // Clearing the helper makes the next error build a new one, which carries that error and
        // its retry action.
        requestExternalRenewAccessTokenOnlyOneHelper = null
    }

    override val requestInfo: ShoppingLiveViewerRequestInfo
        get() = viewerRequestInfo

    override fun onUpdateIsPageSelected(value: Boolean) {
        super.onUpdateIsPageSelected(value)

        // 더보기 버튼의 visibility 처리하기
        if (value.not()) {
            updateIsMoreButtonVisible(false)
            return
        }
    }

    override fun onUpdateIsLiveTimeMachineFinishViewVisible(value: Boolean) {
        // A false value leaves the menu as it is; the menu is only closed when the finish view
        // appears.
        if (value) updateShowMoreDialog(false)
    }

    override fun onUpdateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult, isFirst: Boolean) {
        // A null live status counts as false, so the menu stays open and the button is hidden on
        // the next line.
        if (getLiveStatus()?.isHideMoreDialog() == true) updateShowMoreDialog(false)

        updateIsMoreButtonVisible(getLiveStatus()?.isLiveMoreButtonVisible() == true)
    }

    // region [더보기]

    /**
     * 공유 다이얼로그가 노출 중이면 닫고 true 반환
     */
    fun isShareDialogShowing(): Boolean {
        // Any non-null URL means the dialog is open, so this posts null to close it; a true return
        // tells the caller the event was used.
        showShareDialog.value?.run {
            updateShowShareDialog(null)
            return true
        }
        return false
    }

    /**
     * 더보기 버튼 클릭 처리
     */
    fun onClickMore() {
        // When the check fails it has already shown a snackbar, so the menu is not opened and no
        // event is sent.
        if (!checkIsMoreAvailableIfSolution()) { return }

        ShoppingLiveViewerAceClient.sendAceLiveEventSet(ShoppingLiveViewerLiveAceEventSet.LIVE_OPTION)
        updateShowMoreDialog(true)
    }

    /**
     * 더보기 사용 가능 여부 체크, 불가하면 스낵바 노출
     */
    private fun checkIsMoreAvailableIfSolution(): Boolean {
        // Sharing is possible if the UI config enables it, or if this is a live request whose
        // status has started. For example, with sharing disabled and a paused live this is false,
        // and the paused message is chosen on the next line.
        val isShareUrlCallable = ShoppingLiveViewerSdkUiConfigsManager.isShareEnable() || (viewerRequestInfo.isLive() && getLiveStatus()?.isStarted() == true)
        // The message is picked on every call, but it is shown only when sharing is not possible.
        val messageResId = if (getLiveStatus()?.isPaused() == true) R.string.shopping_live_viewer_more_unavailable_paused else R.string.shopping_live_viewer_more_unavailable

        if (isShareUrlCallable.not()) {
            updateShowSnackBar(
                ShoppingLiveViewerSnackBarInfo(
                    message = ResourceUtils.getString(messageResId),
                    iconResId = R.drawable.shopping_live_viewer_ic_snackbar_alert
                )
            )
        }

        return isShareUrlCallable
    }

    fun updateShowMoreDialog(value: Boolean) {
        _showMoreDialog.value = value
    }

    private fun updateIsMoreButtonVisible(value: Boolean) {
        _isMoreButtonVisible.value = value
    }

    // : endregion [더보기]

    // region [옵션 클릭 처리]

    /**
     * 옵션 아이템 클릭 시 선택된 옵션(자막, 화질, 저지연)에 따라 처리하기
     */
    fun onSubOptionItemClick(item: ShoppingLiveViewerOptionItem) {
        // The menu closes for every item, even one whose model matches none of the cases below;
        // such an item is then ignored.
        updateShowMoreDialog(false)

        when (val selectedOption = item.model) {
            is MediaText -> {
                // The "off" entry carries a placeholder subtitle whose id is VTT_TRACK_ID_NONE.
                // Selecting it clears the subtitle by posting null.
                val mediaText = if (selectedOption.id == VTT_TRACK_ID_NONE) null else selectedOption
                updateChangeSubTitle(mediaText)
                return
            }

            is VideoTrack -> {
                // Only a resolution choice marks the item as selected here; the subtitle and
                // latency branches post their values without calling select.
                item.select()
                updateChangeResolution(selectedOption.id)
                return
            }

            is LiveLatencyMode -> {
                // The event is sent before the mode is posted, and it is skipped when the item is
                // already selected, so choosing the current mode again logs nothing.
                sendLiveLatencyModeAceEvent(item)
                updateChangeLiveLatencyMode(selectedOption)
                return
            }
        }
    }

    private fun sendLiveLatencyModeAceEvent(item: ShoppingLiveViewerOptionItem) {
        if(item.isSelected){
            return
        }
        when (item.model as? LiveLatencyMode) {
            // Choosing reduced latency is logged as turning realtime off, and low latency as
            // turning it on; any other mode logs nothing.
            LiveLatencyMode.REDUCED_LATENCY -> ShoppingLiveViewerAceClient.sendAceEvent(
                ShoppingLiveViewerAceEvent.LIVE_LIVE_REALTIME_OFF
            )

            LiveLatencyMode.LOW_LATENCY -> ShoppingLiveViewerAceClient.sendAceEvent(
                ShoppingLiveViewerAceEvent.LIVE_LIVE_REALTIME_ON
            )
            else -> {}
        }
    }

    private fun updateChangeSubTitle(value: MediaText?) {
        _changeSubTitle.value = value
    }

    private fun updateChangeResolution(value: String) {
        _changeResolution.value = value
    }

    private fun updateChangeLiveLatencyMode(value: LiveLatencyMode) {
        _changeLiveLatencyMode.value = value
    }

    // : endregion [옵션 클릭 처리]

    // region [공유]

    /**
     * 공유 버튼 클릭에 따라 처리하기
     */
    fun onClickShare() {
        // The linked action sends the share event, resets the token helper and requests the share
        // URL, once the agreement check lets it run.
        agreementHelper.checkAgreement(
            startType = ShoppingLiveViewerAgreementFragmentStartType.SHARE,
            linkedAction = {
                ShoppingLiveViewerAceClient.sendAceLiveEventSet(ShoppingLiveViewerLiveAceEventSet.LIVE_SHARE)
                agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
                requestShareUrl()
            },
            tag = TAG
        )
        // The menu is closed right after checkAgreement returns, whether or not the linked action
        // has run yet.
        updateShowMoreDialog(false)
    }

    // : endregion [공유]

    // region [신고]

    override fun requestExistReport() {
        // On failure the report helper is told first, then the error handler gets a lambda that
        // runs this request again.
        requestApi(
            action = { liveRepository.requestExistReport(getBroadcastId()) },
            onSuccess = {
                reportHelper.onSuccessRequestExistReport(it)
                agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
            },
            onFailure = {
                reportHelper.onFailureRequestExistReport(it)
                agreementHelper.onErrorIfSolution(it) { requestExistReport() }
            },
        )
    }

    override fun requestReport(report: ShoppingLiveViewerLiveReportCreate) {
        // Unlike requestExistReport, a successful report does not reset the token-renewal helper
        // here.
        requestApi(
            action = { liveRepository.requestReport(getBroadcastId(), report) },
            onSuccess = { reportHelper.onSuccessRequestReport(report) },
            onFailure = {
                reportHelper.onFailureRequestReport(report, it)
                agreementHelper.onErrorIfSolution(it) { this.requestReport(report) }
            }
        )
    }

    fun isReportEnable(): Boolean {
        // Both the config flag and a started status are required, and a null status counts as not
        // started.
        return ShoppingLiveViewerSdkUiConfigsManager.isBroadcastReportEnable() && getLiveStatus()?.isStarted() == true
    }

    /**
     * 신고 버튼 클릭에 따라 처리하기
     */
    fun onClickReport() {
        // The menu is closed before the report helper starts its own flow, and the token helper is
        // reset after that.
        updateShowMoreDialog(false)
        reportHelper.onClickReport()
        agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
    }

    override fun onClickReportDialogOk(report: ShoppingLiveViewerLiveReportCreate) {
        reportHelper.onClickReportDialogOk(report)
        agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
    }

    override fun onClickReportWebUrl(url: String) {
        reportHelper.onClickReportWebUrl(url)
    }

    // : endregion [신고]

    //// region [공유 URL 요청]

    private fun requestShareUrl() {
        // Results go to onSuccessRequestShareUrl or onFailureRequestShareUrl, and a failure can
        // call this method again through the retry lambda.
        requestApi(
            action = {
                liveRepository.requestShareUrl(getBroadcastId())
            },
            onSuccess = { result ->
                onSuccessRequestShareUrl(result)
            },
            onFailure = { error ->
                onFailureRequestShareUrl(error)
            }
        )
    }

    private fun onSuccessRequestShareUrl(result: ShoppingLiveViewerShareUrlResult) {
        ShoppingLiveViewerLogger.iWithNelo(TAG, "API 응답(성공) : v1/broadcast/{broadcastId}/share-rebate-url - ${TAG} > requestShareUrl() : \n(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId} \n(2) 응답데이터 : response:$result")
        val url = result.shareUrl
        // A null or blank URL counts as a failure: the user sees a snackbar, the error is logged,
        // the share dialog is not opened and the token helper is not reset.
        if (url.isNullOrBlank()) {
            updateShowSnackBar(
                ShoppingLiveViewerSnackBarInfo(
                    message = ResourceUtils.getString(R.string.shopping_live_viewer_share_url_error),
                    iconResId = R.drawable.shopping_live_viewer_ic_snackbar_alert
                )
            )
            ShoppingLiveViewerLogger.eWithNelo(TAG, "TAG > onSuccessRequestShareUrl url error > liveId:${getBroadcastId()} > url:$url")
        } else {
            // Only the reshaped URL from makeLiveShareUrl reaches the dialog, never the raw
            // response value.
            updateShowShareDialog(makeLiveShareUrl(url))
            agreementHelper.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
        }
    }

    private fun onFailureRequestShareUrl(error: RetrofitError) {
        ShoppingLiveViewerLogger.eWithNelo(TAG, "API 응답(실패) : v1/broadcast/{broadcastId}/share-rebate-url - $TAG > requestShareUrl() : \n(1) 요청데이터 : liveId=${getBroadcastId()}, externalServiceId=${viewerRequestInfo.externalServiceId} \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}", error.throwable)

        // The snackbar is shown on every failure, before the error handler decides whether to
        // retry.
        updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo())

        agreementHelper.onErrorIfSolution(error) {
            this.requestShareUrl()
        }
    }

    private fun updateShowShareDialog(value: String?) {
        _showShareDialog.value = value
    }

    // : endregion [공유 URL 요청]

    //// region [링크공유 URL 생성]

    private fun makeLiveShareUrl(originUrl: String): String {
        // Any throwable raised while building the URL is caught below, and the unchanged server
        // URL is returned instead.
        return try {
            if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                // The external viewer ignores the server URL and uses the service share URL from
                // the config. If that is null, an empty string is returned and the empty result is
                // logged.
                return ShoppingLiveViewerSdkConfigsManager.getServiceLiveShareUrl(getBroadcastId()) ?: "".also {
                    ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > makeLiveShareUrl() > liveId:${getBroadcastId()} >  solution live share url = ")
                }
            } else {
                // getQueryParameter gives null when the URL has no srk query, and then the URL is
                // kept as it is.
                val srk =  Uri.parse(originUrl)?.getQueryParameter("srk")
                val urlWithSrk = if (srk != null) {
                    // For example, a URL with the query srk=abc has abc passed to addParameter
                    // again under the same key, and fm=shoppinglive and sn=share are then added in
                    // that order.
                    originUrl.addParameter(key = "srk", value = srk)
                } else {
                    originUrl
                }
                val resultUrl = urlWithSrk.run {
                    addParameter(key = "fm", value = "shoppinglive")
                }.run {
                    addParameter(key = "sn", value = "share")
                }
                ShoppingLiveViewerLogger.wWithNelo(TAG, "$TAG > makeLiveShareUrl() > liveId:${getBroadcastId()} > originUrl = $originUrl, resultUrl=$urlWithSrk")
                resultUrl
            }
        } catch (e: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > makeLiveShareUrl() > liveId:${getBroadcastId()} > message:${e.message}", e)
            return originUrl
        }
    }

    // : endregion [링크공유 URL 생성]

    companion object {
        /**
         * The simple class name tags every log line and is passed to the report and agreement
         * helpers.
         */
        private val TAG = ShoppingLiveViewerLiveMoreViewModel::class.java.simpleName

        /** The id of the placeholder subtitle that the "off" entry of a subtitle list carries. */
        const val VTT_TRACK_ID_NONE = "VTT_TRACK_ID_NONE"

        /**
         * A getter with no backing field, so the string resource is read again on each access
         * instead of once.
         */
        val NOT_USE: String
            get() = ResourceUtils.getString(R.string.shopping_live_viewer_option_not_use)

        val USE: String
            get() = ResourceUtils.getString(R.string.shopping_live_viewer_option_use)
    }
}
