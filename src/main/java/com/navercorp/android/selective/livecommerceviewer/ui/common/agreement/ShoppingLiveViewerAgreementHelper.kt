/*
 * Coordinates the viewer's terms-agreement flow: it checks login and stored agreement state before
 * running a caller's action, and otherwise shows a modal web page or a solution dialog to collect
 * consent. Agreement API results come back through the onSuccess and onFailure methods, which
 * update the preference store, run the deferred action and, for external viewers, retry through a
 * token-renewal helper. That helper is kept in a field until a success resets it. The injected
 * view-model interface performs the actual network calls, login and UI updates, while this class
 * publishes the two dialog requests as LiveData.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.agreement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementFragmentStartType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementLocalInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.getExternalPolicyLinkUrl
import com.navercorp.android.selective.livecommerceviewer.data.common.model.isExternalUserAgreementAccepted
import com.navercorp.android.selective.livecommerceviewer.data.common.model.isNeedUpdate
import com.navercorp.android.selective.livecommerceviewer.data.common.model.isShowDialog
import com.navercorp.android.selective.livecommerceviewer.data.common.model.solution.ShoppingLiveViewerSolutionAgreementRequestInfo
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveViewerExternalTokenManager
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveInvokeActionOnlyOneHelper
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceKey
import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewHeaderType
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewType
import com.navercorp.android.selective.livecommerceviewer.ui.common.webviewprovider.ModalWebViewProvider

/**
 * Holds only UI-request and retry state; agreement data itself lives in
 * ShoppingLiveViewerPreferenceManager, which both checkAgreement and the API callbacks read and
 * write.
 */
internal class ShoppingLiveViewerAgreementHelper(
    val viewModel: IShoppingLiveViewerAgreementHelperViewModel,
) {

    /**
     * Single slot: a later updatePendingSnackBar call overwrites an earlier unshown value, and it
     * is shown only after a successful agreement in onUpdateAgreements.
     */
    private var pendingSnackBar: ShoppingLiveViewerSnackBarInfo? = null
    /**
     * Null until the first token error; once built it is reused by every later error until
     * resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution clears it.
     */
    private var requestExternalRenewAccessTokenOnlyOneHelper: ShoppingLiveInvokeActionOnlyOneHelper<Unit>? = null
    /**
     * Run by onUpdateAgreements when the web result reports the live-alarm agreement, even if that
     * same result also carries an error.
     */
    private var clearNotificationBannerAction: (() -> Unit)? = null

    /**
     * Set only through updateShowSolutionAgreementDialog; the dialog's accept callback starts the
     * agreement-update request.
     */
    private val _showSolutionAgreementDialog = MutableLiveData<ShoppingLiveViewerSolutionAgreementRequestInfo>()
    val showSolutionAgreementDialog: LiveData<ShoppingLiveViewerSolutionAgreementRequestInfo> = _showSolutionAgreementDialog

    /**
     * Receives only non-null error messages, because updateShowAgreementMessageDialog drops null.
     */
    private val _showAgreementMessageDialog = MutableLiveData<String>()
    val showAgreementMessageDialog: LiveData<String> = _showAgreementMessageDialog

    /**
     * 약관 동의 노출
     */
    fun checkAgreement(
        startType: ShoppingLiveViewerAgreementFragmentStartType,
        linkedAction: () -> Unit,
        linkedActionAfterAgreement: (() -> Unit)? = linkedAction,
        tag: String,
    ) {
        // Read once and used both for logging and for the Naver agreement URL shown when consent
        // is missing.
        val liveId = viewModel.viewerRequestInfo.liveId

        // Login can be skipped in only one case, a CHAT start while the UI config says chat
        // writing needs no login; every other start type requires login.
        val isNeedToLogin = when {
            startType == ShoppingLiveViewerAgreementFragmentStartType.CHAT
                    && !ShoppingLiveViewerSdkUiConfigsManager.isChatWriteNeedToLogin() -> {
                false
            }
            else -> {
                true
            }
        }

        // for logger
        val viewerAgreementKey = ShoppingLiveViewerPreferenceKey.getViewerAgreementKey()
        // The values read here feed only the log line below; the decisions later read the
        // preference again.
        val policyUserAgreement = ShoppingLiveViewerPreferenceManager.policyUserAgreement?.toJsonObject()
        val isShowDialog = ShoppingLiveViewerPreferenceManager.policyUserAgreement?.isShowDialog()
        val solutionPolicyUrl = ShoppingLiveViewerUrl.getAgreementUrl(liveId)
        val externalPolicyLinkUrl = ShoppingLiveViewerPreferenceManager.policyUserAgreement?.getExternalPolicyLinkUrl()
        val isExternalUserAgreementAccepted = isExternalUserAgreementAccepted(ShoppingLiveViewerPreferenceManager.policyUserAgreement)

        ShoppingLiveViewerLogger.iWithNelo(
            tag,
            "$tag " +
                    "> checkAgreement() : " +
                    "\nneedToLogin=$isNeedToLogin" +
                    ", \nShoppingLiveViewerPreferenceKey.getViewerAgreementKey()=$viewerAgreementKey" +
                    ", \nShoppingLiveViewerPreferenceManager.getPolicyUserAgreement()=$policyUserAgreement" +
                    ", \nShoppingLiveViewerPreferenceManager.getPolicyUserAgreement()?.isShowDialog()=$isShowDialog" +
                    ", \nShoppingLiveViewerPreferenceManager.getPolicyUserAgreement()?.ShoppingLiveViewerUrl.getAgreementUrl(liveId)()=$solutionPolicyUrl" +
                    ", \nShoppingLiveViewerPreferenceManager.getPolicyUserAgreement()?.getExternalPolicyLinkUrl()=$externalPolicyLinkUrl" +
                    ", \nShoppingLiveViewerPreferenceManager.getPolicyUserAgreement()?.isExternalUserAgreementAccepted()=$isExternalUserAgreementAccepted"
        )

        // A user who is not logged in never reaches the agreement check: SHARE still runs
        // linkedAction directly, and every other start type asks the view model to start login and
        // then stops.
        if (isNeedToLogin) {
            // 타입 분기에 따라 로그인이 안됐다면 로그인 처리
            // 1) 로그인이 필요한 조건이고 => 네이버로그인 타입인데 네이버에 로그인되어 있지 않다면 로그인시작
            // 2) 로그인이 필요한 조건이고 => 외부로그인 타입인데 로그인 되어 있지 않다면 로그인시작
            when {
                // If the account is neither the Naver nor the external type, no login check
                // happens and the flow falls through to the agreement check.
                ShoppingLiveViewerSdkConfigsManager.isNaverAuthAccountType() -> {
                    if (!ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()) {
                        when (startType) {
                            ShoppingLiveViewerAgreementFragmentStartType.SHARE -> {
                                linkedAction.invoke()
                            }
                            else -> {
                                viewModel.startLoginIfNeeded()
                            }
                        }
                        return
                    }
                }
                ShoppingLiveViewerSdkConfigsManager.isExternalAuthAccountType() -> {
                    if (!ShoppingLiveViewerSdkConfigsManager.isExternalLoggedIn()) {
                        when (startType) {
                            ShoppingLiveViewerAgreementFragmentStartType.SHARE -> {
                                linkedAction.invoke()
                            }
                            else -> {
                                viewModel.startLoginIfNeeded()
                            }
                        }
                        return
                    }
                }
            }
        }

        // 로그인이 필요없거나 로그인 되어있는 경우 동의여부 체크
        // 1) 네이버 타입 > isShowDialog가 false이면 동의된것이고 true면안됨
        if (ShoppingLiveViewerSdkConfigsManager.isNaverAuthAccountType()) {
            // With no stored agreement info (null), this let block is skipped, so a Naver user is
            // treated as not yet agreed and sees the web page.
            ShoppingLiveViewerPreferenceManager.policyUserAgreement?.let { policyUserAgreement ->
                if (!policyUserAgreement.isShowDialog()) {

                    // 네이버 타입 동의된 경우 => 연결된 액션 수행
                    linkedAction.invoke()
                    return
                }
            }
        }
        // 2) 외부 타입 > isExternalUserAgreementAccepted가 true면 동의된것
        else {
            // This else also covers accounts that are not the external type, because it is chosen
            // only by the Naver check failing.
            ShoppingLiveViewerPreferenceManager.policyUserAgreement?.let { externalUserAgreement ->
                if (isExternalUserAgreementAccepted(externalUserAgreement)) {

                    // 외부 타입 동의된 경우 => 연결된 액션 수행
                    linkedAction.invoke()
                    return
                }
            }
        }

        // 미동의 상태 처리
        when {
            // 네이버타입 - 봐요웹뷰로 약관 동의 페이지 노출
            ShoppingLiveViewerSdkConfigsManager.isNaverAuthAccountType() -> {
                // The modal carries linkedActionAfterAgreement, which defaults to linkedAction; a
                // caller can pass null so that nothing runs after consent.
                showNaverAuthTypeAgreementModalWebView(
                    url = ShoppingLiveViewerUrl.getAgreementUrl(liveId),
                    linkedAction = linkedActionAfterAgreement,
                )
            }
            // 외부타입 - 팝업 메시지로 동의창 노출
            else -> {
                // Without stored info the dialog gets an empty policy URL rather than being
                // skipped.
                showNoneNaverAuthTypeAgreementDialog(
                    tag = tag,
                    policyLinkUrl = ShoppingLiveViewerPreferenceManager.policyUserAgreement?.getExternalPolicyLinkUrl() ?: "",
                    linkedAction = linkedActionAfterAgreement
                )
            }
        }
    }

    /**
     * Only external viewers retry; for other viewers the error is ignored here. When the field is
     * null the safe call yields null, so the elvis branch builds a helper whose lambda captures
     * this call's error and retry action, stores it, and invokes it. A second error before any
     * reset goes to the stored helper, so the error and retry action of the first call are the
     * ones used.
     */
    fun onErrorIfSolution(error: RetrofitError, onRetrySuccessAction: () -> Unit) {
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            requestExternalRenewAccessTokenOnlyOneHelper?.invoke(Unit)
                ?: ShoppingLiveInvokeActionOnlyOneHelper<Unit> {
                    ShoppingLiveViewerExternalTokenManager.requestExternalTokenIfExternalTokenError(
                        error = error,
                        onRetrySuccessAction = { onRetrySuccessAction.invoke() },
                    )
                }.also {
                    requestExternalRenewAccessTokenOnlyOneHelper = it
                }.invoke(Unit)
        }
    }

    /**
     * Logs the failure and, for external viewers, retries through requestAgreementIsAccepted,
     * which re-applies its login and freshness gates before calling the API again.
     */
    fun onFailureRequestAgreementIsAccepted(
        tag: String,
        error: RetrofitError,
    ) {
        ShoppingLiveViewerLogger.eWithNelo(
            tag = tag,
            message = "API 응답(실패) : v2/user/agreement/is-accepted " +
                    "- $tag " +
                    "> requestAgreementIsAccepted() > " +
                    "(1) 요청데이터 : 없음 \n" +
                    "(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
            throwable = error.cause,
        )

        // 솔루션 타입인 경우 토큰 갱신 후 재호출
        onErrorIfSolution(error) { requestAgreementIsAccepted(tag) }
    }

    /**
     * [v2/user/agreement] API 응답에 실패하면 스낵바 노출하고 솔루션 타입인 경우 토큰 갱신 후 재요청
     */
    fun onFailureRequestNoneNaverAuthTypeAgreementUpdate(
        tag: String,
        types: Array<String>,
        actionAfterAgreement: (() -> Unit)?,
        error: RetrofitError,
    ) {
        // Captured once so the log shows the viewer info for the request that failed.
        val viewerRequestInfo = viewModel.viewerRequestInfo

        ShoppingLiveViewerLogger.eWithNelo(
            tag = tag,
            message = "API 응답(실패) : v2/user/agreement " +
                    "-$tag " +
                    "> requestNoneNaverAuthTypeAgreementUpdate() > " +
                    "\n(1) 요청데이터 : types = $types > ${viewerRequestInfo.viewerInfoString} " +
                    "\n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}",
            throwable = error.cause,
        )

        // 에러 스낵바 노출
        viewModel.updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo())

        // 솔루션 타입인 경우 토큰 갱신 후 재호출
        onErrorIfSolution(error) { viewModel.requestNoneNaverAuthTypeAgreementUpdate(tag, types, actionAfterAgreement) }
    }

    /**
     * [v2/user/agreement] API 응답에 성공하면 동의 타입 저장 후 연결된 액션 수행
     */
    fun onSuccessRequestNoneNaverAuthTypeAgreementUpdate(
        tag: String,
        types: Array<String>,
        actionAfterAgreement: (() -> Unit)?
    ) {
        val viewerRequestInfo = viewModel.viewerRequestInfo

        ShoppingLiveViewerLogger.iWithNelo(
            tag, "API 응답(성공) : v2/user/agreement - " +
                    "$tag > requestNoneNaverAuthTypeAgreementUpdate() > " +
                    "\n(1) 요청데이터 : types = $types > ${viewerRequestInfo.viewerInfoString}"
        )

        // The types saved here are the same array sent in the request, for example
        // ADNETWORK_OPERATE_POLICY for an ad-network service.
        ShoppingLiveViewerPreferenceManager.saveAgreedTypes(types)

        // The action runs before the retry helper is reset, so an action that triggers a new
        // request and a token error would still find the old helper.
        actionAfterAgreement?.invoke()

        resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
    }

    /**
     * [v2/user/agreement/is-accepted] API 요청
     */
    private fun requestAgreementIsAccepted(tag: String) {
        // Both values are also logged when the call is skipped, so a missing request can be
        // traced.
        val isNaverLoggedIn = ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()
        val isAccessTokenExpired = ShoppingLiveViewerExternalTokenManager.isAccessTokenExpired()

        // 네이버 로그인 하지 않았고 외부토큰이 만료되어있는 경우 => API 호출 하지 않음
        if (!isNaverLoggedIn && isAccessTokenExpired) {
            ShoppingLiveViewerLogger.iWithNelo(
                tag = tag,
                message = "$tag > requestAgreementIsAccepted, " +
                        "\nisNaverLoggedIn=$isNaverLoggedIn " +
                        "\nisAccessTokenExpired=$isAccessTokenExpired",
            )
            return
        }

        // 업데이트 시간 확인해서 갱신 필요 여부 확인
        if (!isNeedUpdate(ShoppingLiveViewerPreferenceManager.policyUserAgreement)) {
            return
        }

        viewModel.requestAgreementIsAccepted(tag = tag)
    }

    /**
     * Stores the response with the current time, replacing any earlier info. checkAgreement then
     * reads this to decide whether to run the action, and requestAgreementIsAccepted uses it to
     * decide whether to request again.
     */
    fun onSuccessRequestAgreementIsAccepted(
        tag: String,
        response: List<ShoppingLiveViewerAgreementResult>,
    ) {
        ShoppingLiveViewerLogger.iWithNelo(
            tag = tag,
            message = "API 응답(성공) : v2/user/agreement/is-accepted  " +
                    "- $tag " +
                    "> requestAgreementIsAccepted() > " +
                    "(1) 요청데이터 : 없음 \n" +
                    "(2) 응답데이터 : response=$response",
        )

        ShoppingLiveViewerPreferenceManager.policyUserAgreement = ShoppingLiveViewerAgreementLocalInfo(
            list = response,
            writeTime = System.currentTimeMillis(),
        )

        resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()
    }

    /**
     * [v2/user] API 응답에 성공하면 [v2/user/agreement/is-accepted] API 요청
     */
    fun onSuccessRequestUser(tag: String) {
        // Resetting first means that a token error from the agreement request below builds a fresh
        // helper that retries that request rather than the user request.
        resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution()

        requestAgreementIsAccepted(tag)
    }

    /**
     * 웹뷰에서 받은 결과의 agreement가 true면 약관 동의 처리 후 봐요웹뷰 닫음
     * - actionAfterWebDataReceived : 약관 동의가 완료되면 연결작업
     */
    fun onUpdateAgreements(
        webDataResult: ShoppingLiveViewerWebDataResult,
        provider: ModalWebViewProvider,
        actionAfterWebDataReceived: (() -> Unit)?
    ) {
        // A result without agreement data returns at once, leaving the modal open and any pending
        // snackbar held.
        val agreement = webDataResult.agreement ?: return

        // 1) 라이브 알림 > 약관 동의 시 스킴 호출
        if (agreement.isShoppingLiveAlarmAgreed) {
            clearNotificationBannerAction?.invoke()
        }

        // 2) 약관 동의 에러 > 에러시 에러 메시지 노출 후 약관 창 닫아야 함
        if (agreement.error != null) {
            updateShowAgreementMessageDialog(agreement.errorMessage)

            provider.closeModalWebView()
            return
        }

        // 3) 약관 미동의시 => 아무 처리 없이 약관 창 닫음
        if (agreement.isAgreement.isNullOrFalse()) {
            provider.closeModalWebView()
            return
        }

        // 4) 약관 동의시 => 위의 케이스가 아닌 경우 약관에 동의한 상태이므로 동의 처리를 해줌
        ShoppingLiveViewerPreferenceManager.markAgreementCompleted()

        // 5) 약관 동의 완료시 => 연결된 액션 실행
        actionAfterWebDataReceived?.invoke()

        // 6) 약관 동의 창 닫기
        provider.closeModalWebView()

        // 7) 대기 중인 스낵바 노출
        showPendingSnackBar()
    }

    /**
     * Callers queue a snackbar here, to be shown after the user finishes agreeing; passing null
     * clears the queue.
     */
    fun updatePendingSnackBar(
        value: ShoppingLiveViewerSnackBarInfo?,
    ) {
        pendingSnackBar = value
    }

    /**
     * Clears the slot even when nothing was queued, so each queued snackbar is shown at most once.
     */
    private fun showPendingSnackBar() {
        pendingSnackBar?.let { viewModel.updateShowSnackBar(it) }
        pendingSnackBar = null
    }

    /**
     * Passing null removes the action, and later alarm agreements then do nothing extra.
     */
    fun setClearNotificationBannerAction(action: (() -> Unit)?) {
        clearNotificationBannerAction = action
    }

    /**
     * This must be called after a successful request so that the next token error builds a fresh
     * helper. Without it, the next token error would reuse the old helper and its old callback. It
     * runs after a successful agreement update, agreement-status request and user request.
     */
    fun resetRequestExternalRenewAccessTokenOnlyOneHelperIfSolution() {
        requestExternalRenewAccessTokenOnlyOneHelper = null
    }

    // 네이버 약관 동의 봐요웹뷰 노출
    private fun showNaverAuthTypeAgreementModalWebView(
        url: String,
        linkedAction: (() -> Unit)? = null
    ) {
        // Landscape uses the expanded modal; portrait uses the fixed half-height modal. Both use
        // no header.
        val info = ShoppingLiveViewerModalWebViewRequestInfo(
            type = if (viewModel.isLandscape) {
                ShoppingLiveViewerModalWebViewType.ExpandedViewType
            } else {
                ShoppingLiveViewerModalWebViewType.FixedHalfViewType
            },
            headerType = ShoppingLiveViewerModalWebViewHeaderType.NoHeaderType(),
            url = url,
            linkedAction = linkedAction,
        )

        // The view model receives the request info with the linked action inside it, and runs the
        // action when the web result comes back through onUpdateAgreements.
        viewModel.updateShowModalWebView(info)
    }

    // 비 네이버 약관 동의창 노출
    private fun showNoneNaverAuthTypeAgreementDialog(
        tag: String,
        policyLinkUrl: String,
        linkedAction: (() -> Unit)? = null
    ) {
        // The policy type is chosen inside onAcceptAction, so the service-type check runs when the
        // user accepts, not when the dialog is built.
        updateShowSolutionAgreementDialog(
            requestInfo = ShoppingLiveViewerSolutionAgreementRequestInfo(
                policyLinkUrl = policyLinkUrl,
                onAcceptAction = {
                    val types = when {
                        ShoppingLiveViewerSdkConfigsManager.isExternalServiceTypeAdNetwork() -> {
                            arrayOf("ADNETWORK_OPERATE_POLICY")
                        }
                        else -> {
                            arrayOf("LIVESOLUTION_OPERATE_POLICY")
                        }
                    }
                    requestNoneNaverAuthTypeAgreementUpdate(tag, types, linkedAction)
                })
        )
    }

    /**
     * Logs the request with its types and external service id, then hands it to the view model,
     * whose result comes back to one of the two agreement-update callbacks.
     */
    private fun requestNoneNaverAuthTypeAgreementUpdate(
        tag: String,
        types: Array<String>,
        actionAfterAgreement: (() -> Unit)?
    ) {
        ShoppingLiveViewerLogger.iWithNelo(
            tag,
            "API 요청 - requestNoneNaverAuthTypeAgreementUpdate - $tag > types=${types.toList()} , " +
                    "externalServiceId=${ShoppingLiveViewerSdkConfigsManager.getExternalServiceId()}"
        )

        viewModel.requestNoneNaverAuthTypeAgreementUpdate(tag, types, actionAfterAgreement)
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread, so this path must be called
     * from there.
     */
    private fun updateShowSolutionAgreementDialog(requestInfo: ShoppingLiveViewerSolutionAgreementRequestInfo) {
        _showSolutionAgreementDialog.value = requestInfo
    }

    /**
     * A null message is ignored, so observers get no new value and the previous message stays held
     * in the LiveData.
     */
    fun updateShowAgreementMessageDialog(value: String?) {
        value?.let { _showAgreementMessageDialog.value = it }
    }

    /**
     * Implemented by the owning view model: it runs the agreement API calls and login, shows
     * modals and snackbars, and supplies the viewer request info and orientation that this class
     * reads.
     */
    internal interface IShoppingLiveViewerAgreementHelperViewModel {
        fun updateShowModalWebView(value: ShoppingLiveViewerModalWebViewRequestInfo)
        fun updateShowSnackBar(value: ShoppingLiveViewerSnackBarInfo)
        val viewerRequestInfo: ShoppingLiveViewerRequestInfo
        val isLandscape: Boolean
        fun requestNoneNaverAuthTypeAgreementUpdate(tag: String, types: Array<String>, actionAfterAgreement: (() -> Unit)?)
        fun requestAgreementIsAccepted(tag: String)
        fun startLoginIfNeeded()
    }

    companion object {
        const val OPEN_MODAL_AFTER_AGREEMENT_MODAL_CLOSED_DELAY: Long = 500L
    }

}
