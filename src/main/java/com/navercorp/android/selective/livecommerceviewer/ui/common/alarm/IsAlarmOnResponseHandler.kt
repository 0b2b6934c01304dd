/*
 * Success callback for the is-subscribed query. It logs the request data and the whole response,
 * then stores the subscription state as the helper's alarm flag.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSubscribeResult
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

/**
 * LIVE 알람 신청 정보 요청 후 응답 처리하는 액션.
 */
internal class IsAlarmOnResponseHandler(private val requestData: String,
                                        private val helper: ShoppingLiveViewerAlarmHelper): (ShoppingLiveViewerSubscribeResult) -> Unit {
    override operator fun invoke(response: ShoppingLiveViewerSubscribeResult) {
        ShoppingLiveViewerLogger.iWithNelo(ShoppingLiveViewerAlarmHelper.TAG, "API 응답(성공) : v1/channels/{channelId}/is-subscribed - " + ShoppingLiveViewerAlarmHelper.TAG + " > requestIsAlarmOn() : \n(1) 요청데이터 : " + requestData + " \n(2) 응답데이터 : response=" + response)

        val subscribe = response.isSubscribe
        // A null isSubscribe is stored as false, so every call leaves isAlarmOn non-null; for
        // example, a response with isSubscribe = null gives isAlarmOn = false.
        helper.isAlarmOn = subscribe ?: false
    }
}
