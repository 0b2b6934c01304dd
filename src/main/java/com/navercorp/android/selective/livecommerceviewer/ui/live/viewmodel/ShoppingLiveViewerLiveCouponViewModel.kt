/*
 * Turns coupon data for a live broadcast into LiveData for the UI: coupon count, icon visibility,
 * the coupon list, the download button's enabled state and label, and one-shot events for dialogs,
 * the coupon modal and snackbars. Coupon data comes in through onUpdateLiveExtraResult. Download
 * clicks and alarm-on callbacks call the issuing endpoints through requestApi. On success they ask
 * the data store to refetch live extras tagged COUPON or COUPON_AFTER_ALARM_ON, and that refetch
 * comes back through onUpdateLiveExtraResult to refresh the state and maybe show a snackbar.
 * Derived values are MediatorLiveData sources wired in init, so they recompute whenever count,
 * live status, list or lounge flag changes.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.ShoppingLiveViewerCouponInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.hasLoungeCouponsOnly
import com.navercorp.android.selective.livecommerceviewer.data.live.model.coupon.isIssuable
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveViewerCouponConfigResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.couponList
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.getCouponInfoList
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.getShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.hasCoupon
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.hasIssuableLoungeCoupon
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.hasLoungeCouponOnly
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerAceClient
import com.navercorp.android.selective.livecommerceviewer.tools.ace.ShoppingLiveViewerAceEvent
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrFalse
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isNullOrZero
import com.navercorp.android.selective.livecommerceviewer.tools.extension.isTrue
import com.navercorp.android.selective.livecommerceviewer.tools.extension.requestApi
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil
import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.live.IShoppingLiveViewerLiveCouponProducer
import java.util.Date

/**
 * dataStore overrides the base class's store; this class uses it to trigger live-extra refetches,
 * lounge-only download handling and the lounge register web view.
 */
internal class ShoppingLiveViewerLiveCouponViewModel(
    override val dataStore: IShoppingLiveViewerLiveCouponProducer,
) : ShoppingLiveViewerLiveBaseViewModel() {

    private val mutableCouponCount = MutableLiveData<Int>()
    /**
     * distinctUntilChanged stops a repeated equal exposeCount, such as one from a resume or
     * reconnect refetch, from notifying observers and the icon-visibility mediator again.
     */
    val couponCount: LiveData<Int> = mutableCouponCount.distinctUntilChanged()
    private val mutableIsCouponIconVisible = MediatorLiveData<Boolean>()
    val isCouponIconVisible: LiveData<Boolean> = mutableIsCouponIconVisible.distinctUntilChanged()
    private val mutableCouponInfoList = MutableLiveData<List<ShoppingLiveViewerCouponInfo>>()
    val couponInfoList: LiveData<List<ShoppingLiveViewerCouponInfo>> = mutableCouponInfoList

    /**
     * A null list maps to true, but the button label still reads s5 in that case, because a null
     * list also makes isCouponDownloadBtnEnabled false, and that check comes first.
     */
    private val hasLoungeCouponsOnly: LiveData<Boolean> = couponInfoList.map { it?.hasLoungeCouponsOnly() ?: true }
    private val mutableShowModalPagerCoupon = MutableLiveData<Unit>()
    val showModalPagerCoupon: LiveData<Unit> = mutableShowModalPagerCoupon
    private val mutableShowInvalidNaverPayUserStatusErrorDialog = MutableLiveData<Unit>()
    val showInvalidNaverPayUserStatusErrorDialog: LiveData<Unit> = mutableShowInvalidNaverPayUserStatusErrorDialog
    private val mutableShowSubscribeErrorDialog = MutableLiveData<ShoppingLiveViewerCouponConfigResult>()
    /**
     * The stored coupon config is mapped to alert info only when this LiveData is observed, so the
     * dialog text is built from the config passed to updateShowSubscribeErrorDialog.
     */
    val showSubscribeErrorDialog: LiveData<ShoppingLiveViewerAlarmAlertInfo> = mutableShowSubscribeErrorDialog.map { it.getShoppingLiveViewerAlarmAlertInfo() }
    private val mutableShowNaverPayTermsAgreeErrorDialog = MutableLiveData<Unit>()
    val showNaverPayTermsAgreeErrorDialog: LiveData<Unit> = mutableShowNaverPayTermsAgreeErrorDialog
    /**
     * Enabled as soon as one coupon is issuable; a null or empty list gives false.
     */
    val isCouponDownloadBtnEnabled: LiveData<Boolean> = couponInfoList.map { result ->
        result?.any { it.isIssuable } ?: false
    }

    private val mutableCouponDownloadBtnText = MediatorLiveData<String>()
    val couponDownloadBtnText: LiveData<String> = mutableCouponDownloadBtnText
    /**
     * These two types tag the refetch after an issue request, so onUpdateLiveExtraResult can tell
     * it apart from a plain refresh and show a success snackbar.
     */
    private val couponParamsType = ShoppingLiveExtraRequestParamsType.COUPON
    private val couponAfterAlarmOnParamsType = ShoppingLiveExtraRequestParamsType.COUPON_AFTER_ALARM_ON

    /**
     * Kotlin runs property initializers and init blocks in textual order, so every LiveData used
     * as a source below already exists when this block runs.
     */
    init {
        addDataUpdateListener()
        initIsCouponIconVisible()
        initCouponDownloadBtnText()
    }

    /**
     * Both sources recompute from the current values of both inputs, because either one can change
     * alone; MediatorLiveData only listens to its sources while it has an active observer.
     */
    private fun initCouponDownloadBtnText() {
        mutableCouponDownloadBtnText.addSource(isCouponDownloadBtnEnabled) {
            updateCouponDownloadBtnText(getDownloadBtnTextResource())
        }
        mutableCouponDownloadBtnText.addSource(hasLoungeCouponsOnly) {
            updateCouponDownloadBtnText(getDownloadBtnTextResource())
        }
    }

    /**
     * Disabled wins over lounge-only: a list whose lounge coupons are all non-issuable gives
     * enabled=false and so s5, even though hasLoungeCouponsOnly is true.
     */
    private fun getDownloadBtnTextResource(): String {
        return ResourceUtils.getString(
            when {
                isCouponDownloadBtnEnabled.value.isFalse() -> R.string.s5
                hasLoungeCouponsOnly.value.isTrue() -> R.string.t5
                else -> R.string.r5
            }
        )
    }

    /**
     * Visibility depends on both the coupon count and the live status, so each is a source and
     * either one changing re-evaluates it.
     */
    private fun initIsCouponIconVisible() {
        mutableIsCouponIconVisible.addSource(couponCount) {
            updateIsCouponIconVisible(getIsCouponIconVisible())
        }
        mutableIsCouponIconVisible.addSource(liveStatus) {
            updateIsCouponIconVisible(getIsCouponIconVisible())
        }
    }

    /**
     * For example, count 3 while on air gives true; a null count is read as 0 and gives false; a
     * UI config that hides coupons gives false whatever the count.
     */
    private fun getIsCouponIconVisible(): Boolean {
        if (!ShoppingLiveViewerSdkUiConfigsManager.isCouponShow()) {
            return false
        }

        val couponCount = mutableCouponCount.value ?: 0

        return couponCount > 0 && getLiveStatus()?.isLiveOnAir() == true
    }

    /**
     * The first matching error kind wins. Subscribe and alarm-off errors pass the coupon config so
     * the alert can be built from it, and any other error falls back to the generic API error
     * snackbar.
     */
    private fun onErrorRequestCoupon(error: RetrofitError, couponConfig: ShoppingLiveViewerCouponConfigResult) {
        when {
            error.isNaverPayTermsNotAgreedError() -> updateShowNaverPayTermsAgreeErrorDialog()
            error.isNotSubscribedError() || error.isAlarmOffError() -> updateShowSubscribeErrorDialog(couponConfig)
            error.isInvalidNaverPayUserStatusError() -> updateShowInvalidNaverPayUserStatusErrorDialog()
            else -> updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo())
        }
    }

    /**
     * From the coupon modal, all coupons are requested again with isAfterAlarmOn=true, so the
     * refetch is tagged COUPON_AFTER_ALARM_ON. Otherwise only the channel's subscribe coupons are
     * issued.
     */
    override fun onUpdateIsAlarmOnByUserEvent(isFromCouponModal: Boolean) {
        if (isFromCouponModal) {
            requestChannelAllCoupons(true)
        } else {
            requestChannelAlarmOnCoupons()
        }
    }

    /**
     * The tab shows only when the UI config allows coupons, the user is logged in (unless this is
     * an external viewer), and the live is on air; a null status hides it. The current extra
     * result must also report coupons, and null extras give false.
     */
    fun isShowCouponTab() =
        when {
            ShoppingLiveViewerSdkUiConfigsManager.isCouponShow().not() -> false
            ShoppingLiveViewerSdkConfigsManager.isExternalViewer().not() && ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn().not() -> false
            liveStatus.value?.isLiveOnAir().isNullOrFalse() -> false
            else -> liveExtraResultValue?.hasCoupon() ?: false
        }

    /**
     * Returns false when startLoginIfNeed reports true for a non-external viewer, so the caller
     * knows the modal was not opened. Otherwise it sends the click event and fires the modal
     * event.
     */
    fun onClickCoupon(): Boolean {
        if(ShoppingLiveViewerSdkConfigsManager.isExternalViewer().not() && startLoginIfNeed()) {
            return false
        }

        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_ALL_COUPON_BT)
        updateShowModalPagerCoupon()

        return true
    }
    /**
     * Without login cookies the user only gets a message, and no analytics event or request is
     * sent.
     */
    fun onClickCouponDownloadBtn() {
        if (ShoppingLiveViewerSdkConfigsManager.hasNaverLoginCookies().not()) {
            showMessage(ResourceUtils.getString(R.string.a5))
            return
        }

        // Lounge-only coupons go through the lounge-only download event before requesting; a null lounge flag
        // takes the ordinary path.
        if (hasLoungeCouponsOnly.value.isTrue()) {
            ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_LOUNGE_COUPON_DOWN)
            // The request is handed over as a callback rather than run here, so it runs only if
            // and when the data store invokes it.
            dataStore.updateOnClickLoungeOnlyCouponDownloadBtnEvent { requestChannelAllCoupons() }
        } else {
            ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_ALL_COUPON_DOWN)
            requestChannelAllCoupons()
        }
    }

    /**
     * DEFAULT, NETWORK_ON_AVAILABLE and RESUME only refresh the count and list; a missing
     * couponConfig gives count 0, which hides the icon. Other types are ignored here.
     */
    override fun onUpdateLiveExtraResult(value: ShoppingLiveExtraResult,
                                         requestParams: ShoppingLiveExtraRequestParams,
                                         isPollingMode: Boolean,
                                         pollingModeStartTime: Long?) {
        when (requestParams.type) {
            ShoppingLiveExtraRequestParamsType.DEFAULT,
            ShoppingLiveExtraRequestParamsType.NETWORK_ON_AVAILABLE,
            ShoppingLiveExtraRequestParamsType.RESUME -> {
                updateCouponsCount(value.couponConfig?.exposeCount ?: 0)
                updateCouponInfoList(value.getCouponInfoList())
            }
            ShoppingLiveExtraRequestParamsType.COUPON,
            ShoppingLiveExtraRequestParamsType.COUPON_AFTER_ALARM_ON -> {
                // The snackbar is worked out before the list is updated, so the
                // hasLoungeCouponsOnly value it reads still comes from the list held before this
                // refetch.
                showSnackBarOnSuccessCouponLiveExtra(value, requestParams.type == ShoppingLiveExtraRequestParamsType.COUPON_AFTER_ALARM_ON)
                updateCouponsCount(value.couponConfig?.exposeCount ?: 0)
                updateCouponInfoList(value.getCouponInfoList())
            }
            else -> { /* do nothing. */ }
        }
    }
    /**
     * The channel id comes from the live info's broadcastOwnerId. A null id shows a
     * temporary-error snackbar and sends no request. On failure the error is only logged, with no
     * dialog.
     */
    private fun requestChannelAlarmOnCoupons() {
        val channelId = liveInfoResult.value?.broadcastOwnerId
        val channelIdParamStr = "channelId=${channelId}"
        val viewerInfoString = viewerRequestInfo.viewerInfoString

        if (channelId == null) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > requestIssueSubscribeCoupons() > invalid Parameter, $channelIdParamStr > $viewerInfoString")
            updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo())
            return
        }

        ShoppingLiveViewerLogger.iWithNelo(TAG, "API 요청 - $TAG > requestIssueSubscribeCoupons() > $channelIdParamStr > $viewerInfoString")
        requestApi(
            { repository.requestIssueSubscribeCoupons(channelId) },
            {
                ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > requestIssueSubscribeCoupons() > success > $channelIdParamStr > $viewerInfoString")
                requestLiveExtras(couponAfterAlarmOnParamsType)
            },
            {
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestIssueSubscribeCoupons() > error > $channelIdParamStr > $viewerInfoString")
            }
        )
    }

    /**
     * Uses the coupon keys and the count from the latest extra result. A null or empty key list,
     * or a null or zero count, only logs and returns with no user feedback.
     */
    private fun requestChannelAllCoupons(isAfterAlarmOn: Boolean = false) {
        val result = liveExtraResultValue
        val matchedCouponKeyList = result?.couponList
        val couponCount = mutableCouponCount.value

        if (matchedCouponKeyList == null || matchedCouponKeyList.isEmpty() || couponCount.isNullOrZero()) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG coupon not exist> requestChannelAllCoupons() > couponList=$matchedCouponKeyList, couponCount=$couponCount > ${viewerRequestInfo.viewerInfoString}")
            return
        }

        val channelId = result?.couponConfig?.broadcasterId
        val channelIdString = "channelId=$channelId"
        val couponListParamStr = "couponsList=$matchedCouponKeyList"
        val paramsString = "$channelIdString, $couponListParamStr"
        val viewerInfoString = viewerRequestInfo.viewerInfoString

        // A null or zero broadcasterId, or any blank key, shows a temporary-error snackbar
        // instead. For example, keys ["a", " "] fail because of the blank second key.
        if (channelId == null || channelId == 0L || matchedCouponKeyList.any { it.isBlank() }) {
            ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > requestMembersCoupons > invalid Parameter, $paramsString > $viewerInfoString")
            updateShowSnackBar(ShoppingLiveViewerSnackBarInfo.makeTemporaryErrorInfo())
            return
        }
        ShoppingLiveViewerLogger.iWithNelo(TAG, "API 요청 - $TAG > requestMembersCoupons > $paramsString > $viewerInfoString")
        requestApi(
            {
                repository.requestMembersCoupons(channelId, matchedCouponKeyList)
            },
            {
                ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > requestMembersCoupons > success > $paramsString > $viewerInfoString")
                // The refetch type carries isAfterAlarmOn through, so the success snackbar can
                // pick the alarm-on wording.
                requestLiveExtras(if (isAfterAlarmOn) couponAfterAlarmOnParamsType else couponParamsType)
            },
            { error ->
                ShoppingLiveViewerLogger.eWithNelo(TAG, "$TAG > requestMembersCoupons > error > $paramsString > $viewerInfoString")
                // result was captured when the request started, so the error dialog uses that
                // config. If it had no couponConfig, the error is only logged.
                result?.couponConfig?.let { couponConfig -> onErrorRequestCoupon(error, couponConfig) }
            }
        )
    }

    /**
     * The refetch is indirect: it only emits an event on the data store, and the new data comes
     * back through onUpdateLiveExtraResult.
     */
    private fun requestLiveExtras(requestParamsType: ShoppingLiveExtraRequestParamsType) {
        dataStore.updateRequestLiveExtrasEvent(requestParamsType)
    }

    /**
     * The order of checks matters. After alarm-on with lounge-only coupons, a join-lounge snackbar
     * with an action button is shown; after alarm-on otherwise, a plain X8/W8-style text. A plain
     * COUPON refetch shows b9 only when every coupon is lounge-only and none is issuable. For
     * example, isAfterAlarmOn=false, lounge-only=true and one issuable lounge coupon gives no
     * snackbar.
     */
    private fun showSnackBarOnSuccessCouponLiveExtra(response: ShoppingLiveExtraResult, isAfterAlarmOn: Boolean) {
        val couponNickName = response.couponConfig?.nickname
        val couponText: String

        val needToJoinLounge = isAfterAlarmOn && response.hasLoungeCouponOnly()
        // lounge-only coupons none of which can still be issued
        val hasNoIssuableLoungeCoupon = hasLoungeCouponsOnly.value.isTrue() && !response.hasIssuableLoungeCoupon()

        val snackBarInfo = when {
            needToJoinLounge -> {
                // A null nickname becomes an empty string, and trim drops the leading space that
                // would be left.
                couponText = "${couponNickName.orEmpty()} ${ResourceUtils.getString(R.string.X8)}".trim()
                ShoppingLiveViewerSnackBarInfo(couponText,
                    ShoppingLiveViewerDateUtil.getYyyyMDHMmA(Date()),
                    actionButtonTitle = ResourceUtils.getString(R.string.Y8),
                    action = {
                        ShoppingLiveViewerAceClient.sendAceEvent(ShoppingLiveViewerAceEvent.LIVE_LIVE_LOUNGE_JOIN_FROM_COUPON)
                        dataStore.updateShowLoungeRegisterWebViewEvent()
                    })
            }
            isAfterAlarmOn -> {
                couponText = "${couponNickName.orEmpty()} ${ResourceUtils.getString(R.string.W8)}".trim()
                ShoppingLiveViewerSnackBarInfo(couponText, ShoppingLiveViewerDateUtil.getYyyyMDHMmA(Date()))
            }
            // This return leaves the whole function, so updateShowSnackBar is skipped.
            !hasNoIssuableLoungeCoupon -> return
            else -> {
                couponText = "${couponNickName.orEmpty()} ${ResourceUtils.getString(R.string.b9)}".trim()
                ShoppingLiveViewerSnackBarInfo(couponText, ShoppingLiveViewerDateUtil.getYyyyMDHMmA(Date()))
            }
        }

        updateShowSnackBar(snackBarInfo)
    }
    /**
     * Shows a snackbar with only a message and no time or action.
     */
    private fun showMessage(message: String) {
        updateShowSnackBar(ShoppingLiveViewerSnackBarInfo(message))
    }

    private fun updateCouponDownloadBtnText(value: String) {
        mutableCouponDownloadBtnText.value = value
    }
    private fun updateCouponInfoList(couponInfoList: List<ShoppingLiveViewerCouponInfo>) {
        mutableCouponInfoList.value = couponInfoList
    }

    private fun updateCouponsCount(count: Int) {
        mutableCouponCount.value = count
    }
    private fun updateIsCouponIconVisible(value: Boolean)  {
        mutableIsCouponIconVisible.value = value
    }

    /**
     * Each Unit event sets the value again; MutableLiveData does not drop equal values, so
     * observers are notified on every call.
     */
    private fun updateShowNaverPayTermsAgreeErrorDialog() {
        mutableShowNaverPayTermsAgreeErrorDialog.value = Unit
    }

    private fun updateShowModalPagerCoupon() {
        mutableShowModalPagerCoupon.value = Unit
    }

    private fun updateShowInvalidNaverPayUserStatusErrorDialog() {
        mutableShowInvalidNaverPayUserStatusErrorDialog.value = Unit
    }

    private fun updateShowSubscribeErrorDialog(couponConfig: ShoppingLiveViewerCouponConfigResult) {
        mutableShowSubscribeErrorDialog.value = couponConfig
    }

    /**
     * An external viewer opens the terms URL in a modal web view; otherwise a regular web view is
     * requested with a 100 ms delay.
     */
    fun onClickNaverPayTermsAgreeErrorDialogOk() {
        val url = ShoppingLiveViewerUrl.naverpayTermsAgreeUrl
        if (ShoppingLiveViewerSdkConfigsManager.isExternalViewer()) {
            updateShowModalWebView(
                ShoppingLiveViewerModalWebViewRequestInfo(
                    url = url
                )
            )
        } else {
            updateShowWebView(
                ShoppingLiveViewerWebViewRequestInfo(
                    url = ShoppingLiveViewerUrl.naverpayTermsAgreeUrl,
                    delayMillis = 100L
                )
            )
        }
    }

    companion object {
        /**
         * Prefix for every log line written by this class.
         */
        private val TAG = ShoppingLiveViewerLiveCouponViewModel::class.java.simpleName
    }
}
