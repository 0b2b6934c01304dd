/*
 * Success callback for the channel subscribe request, used as a (Unit) -> Unit. It logs the
 * request data and passes the enabled flag it was built with back to the helper's requestAlarmOn,
 * which continues the flow.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

internal class AlarmOnConfirmHandler(private val requestData: String,
                                     private val helper: ShoppingLiveViewerAlarmHelper,
                                     private val enabled: Boolean): (Unit) -> Unit {
    override operator fun invoke(it: Unit) {
        ShoppingLiveViewerLogger.iWithNelo(ShoppingLiveViewerAlarmHelper.TAG, "API 응답(성공) : v1/channels/{channelId}/subscribe - " + ShoppingLiveViewerAlarmHelper.TAG + " > requestAlarmOn() > (1) 요청데이터 : " + requestData)
        helper.requestAlarmOn(enabled)
    }
}
