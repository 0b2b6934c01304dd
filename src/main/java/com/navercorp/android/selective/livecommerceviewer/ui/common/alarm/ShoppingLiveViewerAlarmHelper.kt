/*
 * Runs the channel-alarm flow for one viewer page. The user's answers to the alarm dialogs start
 * requests on the view model's scope, the response handlers call back into this helper, and the
 * helper updates the alarm state kept in the view model and posts the next dialog or result. Only
 * the two dialog LiveData live here; the alarm flag itself is read from and written to the view
 * model. Request methods need a channel id and quietly do nothing without one.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.data.common.api.navernotificationsetting.ShoppingLiveNaverNotificationSettingManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmAlertInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.RetrofitErrorUtils
import kotlinx.coroutines.launch

/**
 * 채널 알림(구독) 상태와 알림 신청/해제/알림 구독 요청을 맡는다.
 *
 * The alarm state lives in the view model ([IShoppingLiveViewerAlarmHelperViewModel.isAlarmOn]); the requests
 * run in its scope, and their answers go to the action classes of this package (IsAlarmOnResponseHandler,
 * AlarmOnConfirmHandler, ...), which call back here. The dialogs and results to show are posted on
 * [showAlarmAlert] and [showDeviceNaverNotificationSettingDialog] for ShoppingLiveViewerAlarmAlertHelper.
 */
internal class ShoppingLiveViewerAlarmHelper(
    private val viewModel: IShoppingLiveViewerAlarmHelperViewModel,
) {
    companion object {
        val TAG: String = ShoppingLiveViewerAlarmHelper::class.java.simpleName
    }

    /**
     * Created on first read, which in this class is the first successful alarm-on.
     */
    val naverNotificationSettingManager: ShoppingLiveNaverNotificationSettingManager by lazy {
        NaverNotificationSettingManagerFactory.instance()
    }

    /**
     * Written with value, so it must be set on the main thread; the requests run on
     * viewModelScope, whose dispatcher is the main one, so the handlers may post here directly.
     */
    private val _showAlarmAlert = MutableLiveData<ShoppingLiveViewerAlarmAlertInfo>()
    val showAlarmAlert: LiveData<ShoppingLiveViewerAlarmAlertInfo> = _showAlarmAlert

    private val _showDeviceNaverNotificationSettingDialog = MutableLiveData<Unit>()
    val showDeviceNaverNotificationSettingDialog: LiveData<Unit> = _showDeviceNaverNotificationSettingDialog

    /** Null until the channel's subscription is known. */
    var isAlarmOn: Boolean?
        get() = viewModel.isAlarmOn.value
        set(value) {
            // Assigning null changes nothing, since only a real value is passed on.
            value?.let { viewModel.updateIsAlarmOn(it) }
        }

    /** The user accepted night pushes with the last alarm-on request. */
    var isNightPushAccepted: Boolean = false
        private set

    /**
     * Stored by onClickAlarmOnOk and read by requestAlarmOn once the answer arrives; a second
     * confirm before the first answer overwrites it.
     */
    private var isFromCouponModal: Boolean = false

    fun showSnackBar(info: ShoppingLiveViewerSnackBarInfo) {
        viewModel.updateShowSnackBar(info)
    }

    /** Posts an alarm dialog or result, with the channel's name and profile when the view model has them. */
    fun showAlarmResult(alarmType: ShoppingLiveViewerAlarmType, snackBarInfo: ShoppingLiveViewerSnackBarInfo?) {
        // Keeps the channel fields of the view model's dialog info and replaces only the type and
        // snack bar; with no channel info, the dialog gets just those two.
        _showAlarmAlert.value = viewModel.channelAlarmDialogInfo
            ?.copy(alarmType = alarmType, snackBarInfo = snackBarInfo)
            ?: ShoppingLiveViewerAlarmAlertInfo(alarmType = alarmType, snackBarInfo = snackBarInfo)
    }

    /** The alarm button: the alarm-off dialog while the alarm is on, the alarm-on dialog otherwise. */
    fun showAlarmDialog() {
        showAlarmResult(
            alarmType = if (isAlarmOn == true) ShoppingLiveViewerAlarmType.ALARM_OFF else ShoppingLiveViewerAlarmType.ALARM_ON,
            snackBarInfo = null,
        )
    }

    /** The "turn on alarms" banner: asks to turn the alarm on unless it is on already. */
    fun turnOnAlarm() {
        // Null passes this check, so the banner asks even before the subscription has been read.
        if (isAlarmOn == true) return
        showAlarmResult(ShoppingLiveViewerAlarmType.ALARM_ON, null)
    }

    fun updateShowDeviceNaverNotificationSettingDialog() {
        // Setting Unit again still notifies, because LiveData dispatches every set value, so each
        // call asks for the device setting dialog once more.
        _showDeviceNaverNotificationSettingDialog.value = Unit
    }

    /** Reads whether the channel's alarm is on (v1/channels/{channelId}/is-subscribed). */
    fun requestIsAlarmOn() {
        val channelId = viewModel.getChannelId() ?: return
        // Both checks return silently: nothing is logged or shown when the request is skipped.
        if (!viewModel.isReadyForRequestIsAlarmOn) return
        val requestData = "channelId=$channelId"
        launchRequest(
            request = { viewModel.requestIsAlarmOn(channelId) },
            onSuccess = IsAlarmOnResponseHandler(requestData, this),
            onFailure = IsAlarmOnErrorHandler(requestData),
        )
    }

    /** The user confirmed the alarm-on dialog (v1/channels/{channelId}/subscribe). */
    fun onClickAlarmOnOk(smartNotificationAccepted: Boolean, nightPushAccepted: Boolean, isFromCouponModal: Boolean) {
        // Returns before storing the coupon flag, so a failed lookup leaves the previous flag in
        // place.
        val channelId = viewModel.getChannelId(isFromCouponModal) ?: return
        this.isFromCouponModal = isFromCouponModal
        val requestData = "channelId=$channelId, broadcastId=${viewModel.broadcastId}, nightPushAccepted=$nightPushAccepted, " +
            "smartNotificationAccepted=$smartNotificationAccepted"
        launchRequest(
            request = {
                viewModel.requestAlarmOn(
                    channelId = channelId,
                    broadcastId = viewModel.broadcastId,
                    shortClipId = viewModel.viewerRequestInfo.takeIf { it.isShortClip() }?.viewerId,
                    nightPushAccepted = nightPushAccepted,
                    smartNotificationAccepted = smartNotificationAccepted,
                )
            },
            onSuccess = AlarmOnConfirmHandler(requestData, this, nightPushAccepted),
            onFailure = AlarmOnErrorHandler(requestData, this),
        )
    }

    /**
     * The alarm-on request succeeded: the alarm is on, the user hears so, and the portal's notification setting
     * is turned on (which may ask to allow the app's notifications on the device).
     */
    fun requestAlarmOn(nightPushAccepted: Boolean) {
        // Set first, so AlarmOnSuccessUpdateDialogAction, which receives this helper, and later
        // readers see this request's night-push answer.
        isNightPushAccepted = nightPushAccepted
        isAlarmOn = true
        // Uses the coupon flag stored by onClickAlarmOnOk rather than a parameter.
        viewModel.updateAlarmOnByUserEvent(isFromCouponModal)
        showAlarmResult(ShoppingLiveViewerAlarmType.ALARM_ON_COMPLETE, null)
        naverNotificationSettingManager.requestNaverNotificationOn(
            ShoppingLiveViewerSdkManager.applicationContext,
            AlarmOnSuccessUpdateDialogAction(this),
        )
    }

    /** The user confirmed the alarm-off dialog (v1/channels/{channelId}/unsubscribe). */
    fun onClickAlarmOffOk() {
        // Unlike alarm-on, the channel is looked up without the coupon flag.
        val channelId = viewModel.getChannelId() ?: return
        val requestData = "channelId=$channelId, broadcastId=${viewModel.broadcastId}"
        launchRequest(
            request = {
                viewModel.requestAlarmOff(
                    channelId = channelId,
                    broadcastId = viewModel.broadcastId,
                    shortClipId = viewModel.viewerRequestInfo.takeIf { it.isShortClip() }?.viewerId,
                )
            },
            onSuccess = AlarmOffConfirmHandler(requestData, this),
            onFailure = AlarmOnErrorHandler(requestData, this),
        )
    }

    /** The user confirmed the notification-subscribe dialog (v1/notifications/subscribe). */
    fun onClickNotificationsSubscribeOnOK(nightPushAccepted: Boolean) {
        // Needs no channel id, so it is always sent; failure is logged and ends in the generic
        // API-error snack bar.
        launchRequest(
            request = { viewModel.requestNotificationsSubscribeOn(nightPushAccepted) },
            onSuccess = NotificationsSubscribeResultHandler(nightPushAccepted, this),
            onFailure = { error ->
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "API 응답(실패) : v1/notifications/subscribe - $TAG > nightPushAccepted=$nightPushAccepted " +
                        "> errorCode=${error.errorCode}, message=${error.errorMessage}",
                    error.cause,
                )
                showSnackBar(ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo())
            },
        )
    }

    /**
     * Each request runs in its own coroutine on the owning ViewModel's viewModelScope. runCatching
     * catches whatever the request throws, and RetrofitErrorUtils.handleError turns it into the
     * RetrofitError given to onFailure. Only one of the two handlers is called per request: an
     * exception from onSuccess is not passed to onFailure.
     */
    private fun <T> launchRequest(
        request: suspend () -> T,
        onSuccess: (T) -> Unit,
        onFailure: (com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError) -> Unit,
    ) {
        viewModel.viewModel.viewModelScope.launch {
            runCatching { request() }
                .onSuccess(onSuccess)
                .onFailure { onFailure(RetrofitErrorUtils.handleError(it)) }
        }
    }
}
