/*
 * Success callback for the channel unsubscribe request, used as a (Unit) -> Unit. It logs the
 * request data, shows the alarm-off result, and then inverts the helper's alarm flag.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAlarmType
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * 알림 신청 여부 변경 성공시 처리하는 액션.
 */
internal class AlarmOffConfirmHandler(private val requestData: String,
                                      private val helper: ShoppingLiveViewerAlarmHelper): (Unit) -> Unit {
    override operator fun invoke(it: Unit) {
        ShoppingLiveViewerLogger.iWithNelo(ShoppingLiveViewerAlarmHelper.TAG, "API 응답(성공) : v1/channels/{channelId}/unsubscribe - " + ShoppingLiveViewerAlarmHelper.TAG + " > requestAlarmOff() > (1) 요청데이터 : " + requestData)

        // The snackbar reads helper.isNightPushAccepted when this runs, and it is shown before
        // isAlarmOn is changed below.
        helper.showAlarmResult(ShoppingLiveViewerAlarmType.ALARM_OFF_COMPLETE, ShoppingLiveViewerSnackBarInfo.makeAlarmOffInfo(isNightPushAccepted = helper.isNightPushAccepted))
        // 현재 상태를 알 수 없으면 false 로 설정
        val alarmOn = helper.isAlarmOn
        // A known value is inverted, so true becomes false and false becomes true.
        helper.isAlarmOn = alarmOn != null && !alarmOn
    }
}
