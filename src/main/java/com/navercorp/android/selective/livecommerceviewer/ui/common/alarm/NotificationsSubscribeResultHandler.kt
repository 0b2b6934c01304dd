/*
 * Handles the response to the notifications subscribe request. It logs the night-push flag and the
 * response, and returns early when the response is null. Otherwise it asks the helper's Naver
 * notification setting manager to turn notifications on, passing a
 * SubscribeUpdateSettingDialogAction as its callback. It then shows the subscribe-complete result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveNotificationSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * 알림 구독 요청 후 응답 처리하는 액션.
 */
internal class NotificationsSubscribeResultHandler(
    private val nightPushAccepted: Boolean,
    private val helper: ShoppingLiveViewerAlarmHelper,
): (ShoppingLiveNotificationSubscribeResult?) -> Unit {
    override operator fun invoke(result: ShoppingLiveNotificationSubscribeResult?) {
        ShoppingLiveViewerLogger.iWithNelo(ShoppingLiveViewerAlarmHelper.TAG, "API 응답(성공) : v1/notifications/subscribe - " + ShoppingLiveViewerAlarmHelper.TAG + " > runRequestNotificationsSubscribeOn() > (1) 요청데이터 : nightPushAccepted = " + nightPushAccepted + " \n(2) 응답데이터 : response=" + result)

        // A null result stops the handler after logging, so neither the setting request nor the
        // result snackbar happens.
        if (result == null) {
            return
        }
        helper.naverNotificationSettingManager.requestNaverNotificationOn(ShoppingLiveViewerSdkManager.applicationContext,
            SubscribeUpdateSettingDialogAction(helper)
        )
        // This runs right after requestNaverNotificationOn returns, without waiting on the action
        // passed to it.
        helper.showAlarmResult(
            ShoppingLiveViewerAlarmType.NOTIFICATIONS_SUBSCRIBE_ON_COMPLETE,
            ShoppingLiveViewerSnackBarInfo.makeNotificationSubscribeOnInfo()
        )
    }
}
