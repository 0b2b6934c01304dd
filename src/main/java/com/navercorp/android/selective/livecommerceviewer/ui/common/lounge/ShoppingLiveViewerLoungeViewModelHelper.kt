/*
 * Keeps the lounge state for one viewer page and turns it into a single banner-visibility flag.
 * updateLoungeInfo records whether the page is a lounge and, only if it is, calls requestLounge,
 * whose default success handler stores the result in _loungeResult. A MediatorLiveData recomputes
 * banner visibility whenever any watched status or lounge value changes. The dialog buttons read
 * the stored result, mark the popup as shown (which hides the banner), and then either start login
 * or open a web view. Deselecting the page clears all three lounge values.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.lounge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveLoungeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerLoginManager
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.addNullableSource
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo

/**
 * Implements the helper interface by forwarding its members to the given viewModel, so this class
 * can stand in for it while adding lounge state on top.
 */
class ShoppingLiveViewerLoungeViewModelHelper(
    viewModel: IShoppingLiveViewerLoungeHelperViewModel
) : IShoppingLiveViewerLoungeHelperViewModel by viewModel {

    // region LiveData

    /**
     * 라운지 배너 노출 여부
     */
    private val _isLoungeBannerVisible = MediatorLiveData<Boolean>()
    /**
     * Observers are notified only when the computed flag actually flips, so recomputations
     * triggered by unrelated source changes do not re-emit the same value.
     */
    val isLoungeBannerVisible: LiveData<Boolean> = _isLoungeBannerVisible.distinctUntilChanged()

    /**
     * 라운지 팝업 노출 여부
     */
    private val _isShownLoungePopupDialog = MutableLiveData<Boolean>()

    /**
     * 라운지 여부
     */
    private val _isLounge = MutableLiveData<Boolean>()

    /**
     * 라운지 배너 정보
     */
    private val _loungeResult = MutableLiveData<ShoppingLiveLoungeResult?>()
    /**
     * Null means not loaded yet or cleared on page deselection; the button handlers read its
     * current value synchronously and do nothing when it is null.
     */
    val loungeResult: LiveData<ShoppingLiveLoungeResult?> = _loungeResult

    /**
     * 라운지 팝업 다이얼로그에 표시할 라운지 이름
     */
    private val _showLoungePopupDialog = MutableLiveData<String>()
    /**
     * Emits the lounge name on every call to updateShowLoungePopupDialog, with no de-duplication,
     * so the same name can reopen the dialog.
     */
    val showLoungePopupDialog: LiveData<String> = _showLoungePopupDialog

    // endregion

    // region 라운지

    /**
     * 라운지 다이얼로그 닫기 버튼을 선택한 경우 처리
     *
     * # 로그 전송
     */
    fun onClickLoungeDialogCancelButton() {
        // Only logs: unlike the other two buttons it leaves _isShownLoungePopupDialog untouched,
        // so the banner stays eligible to show after cancelling.
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_LOUNGE_CANCEL,  // LIVE_LIVE_LOUNGE_CANCEL
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LOUNGE_CANCEL,  // LIVE_LIVE_REPLAY_LOUNGE_CANCEL
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LOUNGE_CANCEL // LIVE_SHORT_CLIP_LOUNGE_CANCEL
        )
    }

    /**
     * 라운지 다이얼로그 둘러보기 버튼을 선택한 경우 처리
     *
     * # 로그 전송
     * # 라운지 배너 비노출 처리
     * # 앱 로그인 처리
     * # 오픈 WebView 호출
     */
    fun onClickLoungeDialogLookAroundButton() {
        // 라운지 버튼 클릭
        this.loungeResult.value?.let { loungeResult ->
            loungeResult.url?.let { url ->
                // Ace 로그
                ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                    liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_LOUNGE_HOME, // LIVE_LIVE_LOUNGE_HOME
                    replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LOUNGE_HOME, // LIVE_LIVE_REPLAY_LOUNGE_HOME
                    shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LOUNGE_HOME // LIVE_SHORT_CLIP_LOUNGE_HOME
                )

                // region 라운지 팝업 제거
                updateIsShownLoungePopupDialog(true)
                // endregion

                startNaverLoginIfNeed().takeIf { it } ?: run {
                    // 웹 뷰 호출
                    if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                        // Reached only when startNaverLoginIfNeed returned false. takeIf keeps
                        // true, which skips run, and maps false to null, which falls through to
                        // run. An external viewer opens the URL in a modal web view.
                        updateShowModalWebView(
                            ShoppingLiveViewerModalWebViewRequestInfo(
                                url = url
                            )
                        )
                    } else {
                        // Inside the app the same URL goes to the web view that supports PiP.
                        updateShowWebViewWithPip(
                            ShoppingLiveViewerWebViewRequestInfo(
                                url = url
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 라운지 다이얼로그 등록 버튼을 선택한 경우 처리
     * # 로그 전송
     * # 라운지 배너 비노출 처리
     * # 오픈 WebView 호출
     */
    fun onClickLoungeDialogRegisterButton() {
        // Mirrors the look-around flow but uses joinUrl. A missing result or joinUrl makes the
        // click a silent no-op, with no log and no popup-state change.
        this.loungeResult.value?.let { loungeResult ->
            loungeResult.joinUrl?.let { joinUrl ->
                // Ace 로그
                ShoppingLiveViewerAceClient.sendAceEventByViewerType(
                    liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_LOUNGE_JOIN, // LIVE_LIVE_LOUNGE_JOIN
                    replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LOUNGE_JOIN, // LIVE_LIVE_REPLAY_LOUNGE_JOIN
                    shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LOUNGE_JOIN // LIVE_SHORT_CLIP_LOUNGE_JOIN
                )

                // region 라운지 팝업 제거
                updateIsShownLoungePopupDialog(true)
                // endregion

                // 로그인 유도
                startNaverLoginIfNeed().takeIf { it } ?: run {
                    // 웹 뷰 호출
                    if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                        updateShowModalWebView(
                            ShoppingLiveViewerModalWebViewRequestInfo(
                                url = joinUrl
                            )
                        )
                    } else {
                        updateShowWebViewWithPip(
                            ShoppingLiveViewerWebViewRequestInfo(
                                url = joinUrl
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * 페이지 선택이 해제되면 라운지 관련 값을 초기화
     */
    fun onUpdateIsPageSelected(value: Boolean) {

        // Only deselection clears state; selecting again does nothing here, so the lounge data
        // comes back only when updateLoungeInfo runs again.
        if (!value) {
            // CASE : isSelectedPage 해제시 라운지 관련 값 클리어

            updateIsLounge(false)
            updateLoungeResult(null)
            // Resetting the popup flag to false lets the banner show again on a later selection,
            // even if a button hid it earlier.
            updateIsShownLoungePopupDialog(false)
        }
    }

    /**
     * 라운지 리퀘스트
     */
    fun requestLounge(
        doOnSuccess: (loungeResult: ShoppingLiveLoungeResult) -> Unit = { loungeResult ->
            updateLoungeResult(loungeResult)
        }
    ) {
        // The requestLounge(viewerId) in the action takes one argument and is not a recursive call
        // to this method. Failures are only logged and leave the previous _loungeResult in place.
        viewModel.requestApi(
            action = {
                requestLounge(viewerId)
            },
            onSuccess = { response ->
                ShoppingLiveViewerLogger.iWithNelo(
                    TAG, "API 응답(성공) : $viewerInfo - $TAG > requestLounge() : " +
                            "\n(1) 요청데이터 : viewerId=$viewerId" +
                            " \n(2) 응답데이터 : response:${response} > $requestApiString"
                )

                doOnSuccess(response)
            },
            onFailure = { error ->
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG, "API 응답(실패) : $viewerInfo - $TAG > requestLounge() : " +
                            "\n(1) 요청데이터 : viewerId=$viewerId" +
                            " \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage} > $requestApiString",
                    error.throwable
                )
            }
        )
    }

    /**
     * 라운지 정보가 변경된 경우 처리
     *
     * - 라운지 여부 갱신 후 라운지 정보 갱신
     */
    fun updateLoungeInfo(value: IShoppingLiveViewerLoungeInfoResult) {
        // 라운지 여부 갱신
        val isLounge = value.isLounge()
        // The lounge flag is set before any request. When it is false, an older _loungeResult is
        // not cleared, but the banner stays hidden because the mediator requires _isLounge to be
        // true.
        updateIsLounge(isLounge)

        // 라운지 정보 갱신 요청
        if (isLounge) {
            requestLounge()
        }
    }

    /**
     * 라운지 팝업 다이얼로그 노출 처리
     *
     * - ACE 로그 전송
     * - 라운지 안내 다이얼로그 노출
     */
    fun updateShowLoungePopupDialog(loungeName: String) {
        // 라운지 Ace 이벤트 전송.
        ShoppingLiveViewerAceClient.sendAceEventByViewerType(
            liveAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_LOUNGE_BT, // LIVE_LIVE_LOUNGE_BT
            replayAceEvent = ShoppingLiveViewerAceEvent.LIVE_LIVE_REPLAY_LOUNGE_BT, // LIVE_LIVE_REPLAY_LOUNGE_BT
            shortClipAceEvent = ShoppingLiveViewerAceEvent.LIVE_SHORT_CLIP_LOUNGE_BT // LIVE_SHORT_CLIP_LOUNGE_BT
        )

        // Plain value assignment, so this must be called on the main thread like every other
        // setter here.
        _showLoungePopupDialog.value = loungeName
    }

    /**
     * 로그인 유도
     */
    private fun startNaverLoginIfNeed(): Boolean {
        // Callers treat true as the signal to skip opening the web view. The lambda shows a login
        // dialog with a string resource message.
        return ShoppingLiveViewerLoginManager.startNaverLoginIfNotHasLoginCookies {
            updateShowLoginDialog(ResourceUtils.getString(R.string.login_dialog_message))
        }
    }

    private fun updateIsLounge(lounge: Boolean) {
        _isLounge.value = lounge
    }

    /**
     * Setting true hides the banner until onUpdateIsPageSelected(false) resets it.
     */
    private fun updateIsShownLoungePopupDialog(isShownLoungePopup: Boolean) {
        _isShownLoungePopupDialog.value = isShownLoungePopup
    }

    private fun updateLoungeResult(loungeResult: ShoppingLiveLoungeResult?) {
        _loungeResult.value = loungeResult
    }

    // endregion

    // region 액션

    // region mediator 처리

    init {
        // Placed after the property initializers because Kotlin runs them in textual order; the
        // private LiveData passed to addSource must already exist when this runs.
        initIsLoungeVisible()
    }

    /**
     * The expression body runs on the mediator, so addSource and value below refer to
     * _isLoungeBannerVisible.
     */
    private fun initIsLoungeVisible(): Unit = _isLoungeBannerVisible.run {

        // 관련 값이 바뀔 때마다 라운지 배너 노출 여부를 다시 계산
        fun updateIsLoungeBannerVisible() {
            // Either the live or the short-clip status must ask for the banner. Highlight, chat
            // writing, seek dragging, landscape, toggled and popup-shown must each be false or
            // unset. The page must be a lounge whose loaded result is not registered. Example:
            // live status visible, everything else off, lounge true, registered false gives true;
            // rotating to landscape then makes isLandscape true, and the result becomes false.
            val isVisible = liveStatus?.value?.isLoungeBannerVisible.isTrue()
                .or(shortClipStatus?.value?.isLoungeBannerVisible.isTrue())
                .and(isHighlightVisible?.value.isNullOrFalse())
                .and(isWriteChatMode?.value.isNullOrFalse())
                .and(isDraggingSeekBar.value.isNullOrFalse())
                .and(isLandscape.value.isNullOrFalse())
                .and(isToggled.value.isNullOrFalse())
                .and(_isLounge.value.isTrue())
                .and(_loungeResult.value?.isLoungeRegistered.isFalse())
                .and(_isShownLoungePopupDialog.value.isNullOrFalse())

            // external viewer 사용시 coupon이 보일 때만 lounge 표시
            value = if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
                // For an external viewer, the coupon UI must also be shown; otherwise the banner
                // is hidden even when every condition above holds.
                ShoppingLiveViewerSdkUiConfigsManager.isCouponShow() && isVisible
            } else {
                isVisible
            }
        }

        // Sources read with ?. above are registered through addNullableSource; the rest use plain
        // addSource.
        addNullableSource(liveStatus) {
            updateIsLoungeBannerVisible()
        }

        addNullableSource(shortClipStatus) {
            updateIsLoungeBannerVisible()
        }

        addNullableSource(isHighlightVisible) {
            updateIsLoungeBannerVisible()
        }

        addNullableSource(isWriteChatMode) {
            updateIsLoungeBannerVisible()
        }

        addSource(isDraggingSeekBar) {
            updateIsLoungeBannerVisible()
        }

        addSource(isLandscape) {
            updateIsLoungeBannerVisible()
        }

        addSource(isToggled) {
            updateIsLoungeBannerVisible()
        }

        // The helper's own private state is also a source, so each private setter triggers an
        // immediate recompute.
        addSource(_isLounge) {
            updateIsLoungeBannerVisible()
        }

        addSource(_loungeResult) {
            updateIsLoungeBannerVisible()
        }

        addSource(_isShownLoungePopupDialog) {
            updateIsLoungeBannerVisible()
        }
    }

    // endregion

    companion object {
        /**
         * Prefix for the success and failure log lines in requestLounge.
         */
        private val TAG = ShoppingLiveViewerLoungeViewModelHelper::class.java.simpleName
    }
}
// endregion
