/*
 * Runs the broadcast-report flow for a viewer screen, leaving network calls, login and UI display
 * to a host that implements the nested interface. A report tap may first hand off to login, then
 * logs an analytics event and asks the host to check for an earlier report; the host's results
 * come back through the onSuccess and onFailure methods here. A successful check either shows a
 * snackbar or opens the report dialog through showReportDialog, and confirming the dialog sends
 * the report. Failures show an API error snackbar and give the error to the host together with a
 * retry of the same request.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.ShoppingLiveViewerLiveReportCreate
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType

class ShoppingLiveViewerReportViewModelHelper(
        val tag: String,
        val viewModel: IShoppingLiveViewerReportViewModel) {

    /**
     * Host contract: the helper only triggers requests and UI updates through these members, and
     * the result callbacks below carry the request and log text for requestExistReport and
     * requestReport.
     */
    interface IShoppingLiveViewerReportViewModel {
        fun startLoginIfNeed(): Boolean
        fun resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
        fun onErrorIfSolution(error: RetrofitError, onRetrySuccessAction: () -> Unit)

        fun requestExistReport()
        fun requestReport(report: ShoppingLiveViewerLiveReportCreate)
        val requestInfo: ShoppingLiveViewerRequestInfo

        fun updateShowSnackBar(value: ShoppingLiveViewerSnackBarInfo)
        fun updateShowWebView(value: ShoppingLiveViewerWebViewRequestInfo)
        fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo)
    }

    /**
     * Both ids are read from requestInfo on first use, which is only inside the log messages, so
     * requestInfo is not touched while the helper is being constructed.
     */
    private val liveId by lazy { viewModel.requestInfo.liveId }
    private val externalServiceId by lazy { viewModel.requestInfo.externalServiceId }
    /**
     * True opens the report dialog once no earlier report exists; false closes it after a report
     * is sent. It is assigned through value, so the updates must run on the main thread.
     */
    private val _showReportDialog = MutableLiveData<Boolean>()
    val showReportDialog: LiveData<Boolean> get() = _showReportDialog

    private fun updateShowReportDialog(value: Boolean) {
        _showReportDialog.value = value
    }

    fun onClickReport() {
        // Login is checked only when the UI config requires it; when startLoginIfNeed returns true
        // the tap ends here with no event or request, and nothing in this class resumes it
        // afterwards.
        if (ShoppingLiveViewerSdkUiConfigsManager.isBroadcastReportNeedToLogin() && viewModel.startLoginIfNeed()) {
            return
        }
        // Sends the live report event, passing the replay event as the alternative chosen by
        // viewer type.
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            ShoppingLiveViewerAceEvent.LIVE_LIVE_REPORT,
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_REPORT
        )
        // Resets the host's token-renewal helper before each new request, as onClickReportDialogOk
        // does too.
        viewModel.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
        viewModel.requestExistReport()
    }

    fun onClickReportDialogOk(report: ShoppingLiveViewerLiveReportCreate) {
        viewModel.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
        viewModel.requestReport(report)
    }

    fun onClickReportWebUrl(url: String) {
        // Inside the Naver app the URL goes to a regular web view; otherwise it opens an expanded
        // modal web view whose header type comes from the URL.
        if (ShoppingLiveViewerSdkConfigsManager.isNaverApp()) {
            viewModel.updateShowWebView(
                    ShoppingLiveViewerWebViewRequestInfo(url, true))
        } else {
            viewModel.updateShowModalWebView(
                    ShoppingLiveViewerModalWebViewRequestInfo(
                            ShoppingLiveViewerModalWebViewType.ExpandedViewType,
                            ShoppingLiveViewerModalWebViewHeaderType.fromUrl(url),
                            url))
        }
    }

    fun onSuccessRequestExistReport(response: Boolean) {
        ShoppingLiveViewerLogger.iWithNelo(tag, "API 응답(성공) : v1/broadcast/{id}/exist-declaration? - " + tag +
            " > requestExistReport() : " +
                "\n(1) 요청데이터 : liveId=$liveId, externalServiceId=$externalServiceId " +
                "\n(2) 응답데이터 : response:$response")
        // An existing report means the user already reported this broadcast
        if (response) {
            viewModel.updateShowSnackBar(ShoppingLiveViewerSnackBarInfo(
                    message = ResourceUtils.getString(R.string.a9),
                    iconResId = R.drawable.B3))
        } else {
            // No earlier report, so the dialog opens; the request is sent only when
            // onClickReportDialogOk is called.
            updateShowReportDialog(true)
        }
        // The reset also runs after a handled success, so the next request starts from a fresh
        // renewal state.
        viewModel.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
    }

    fun onFailureRequestExistReport(error: RetrofitError) {
        ShoppingLiveViewerLogger.eWithNelo(tag, "API 응답(실패) : v1/broadcast/{id}/exist-declaration? - " + tag +
            " > requestExistReport() : " +
                "\n(1) 요청데이터 : liveId=$liveId, externalServiceId=$externalServiceId " +
                "\n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}", error.throwable)
        viewModel.updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo())
        // The snackbar is shown first, then the host may recover from the error and run the retry
        // lambda, which repeats the existence check and lands in these callbacks again.
        viewModel.onErrorIfSolution(error) { viewModel.requestExistReport() }
    }

    fun onSuccessRequestReport(report: ShoppingLiveViewerLiveReportCreate) {
        ShoppingLiveViewerLogger.iWithNelo(tag, "API 응답(성공) : v1/broadcast/{id}/declaration - " + tag +
            " > requestReport() : " +
                "\n(1) 요청데이터 : liveId=$liveId, externalServiceId=$externalServiceId, report:$report" +
                " \n(2) 응답데이터 : 없음")
        // The dialog closes before the success snackbar, so a sent report is never left with its
        // dialog open.
        updateShowReportDialog(false)
        viewModel.updateShowSnackBar(ShoppingLiveViewerSnackBarInfo(
                message = ResourceUtils.getString(R.string.h9),
                iconResId = R.drawable.u3))
        viewModel.resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
    }

    fun onFailureRequestReport(report: ShoppingLiveViewerLiveReportCreate, error: RetrofitError) {
        ShoppingLiveViewerLogger.eWithNelo(tag, "API 응답(실패) : v1/broadcast/{id}/declaration - " + tag +
            " > requestReport() : " +
                "\n(1) 요청데이터 : liveId=$liveId, externalServiceId=$externalServiceId, report:$report" +
                " \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}", error.throwable)
        viewModel.updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo())
        // The retry captures this same report object, so the content the user picked is sent again
        // unchanged.
        viewModel.onErrorIfSolution(error) { viewModel.requestReport(report) }
    }
}
