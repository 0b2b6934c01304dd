/*
 * Failure callback for the is-subscribed query. It only logs the request data with the error's
 * code, message and cause.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError

/**
 * LIVE 알람 신청 정보 요청이 에러 응답시 처리하는 액션.
 */
internal class IsAlarmOnErrorHandler(private val requestData: String): (RetrofitError) -> Unit {
    override operator fun invoke(error: RetrofitError) {
        // No helper is held, so isAlarmOn keeps its previous value when this query fails.
        ShoppingLiveViewerLogger.eWithNelo(ShoppingLiveViewerAlarmHelper.TAG, "API 응답(실패) : v1/channels/{channelId}/is-subscribed - " + ShoppingLiveViewerAlarmHelper.TAG + " > requestIsAlarmOn() : \n(1) 요청데이터 : " + requestData + " \n(2) 응답에러 : errorCode=" + error.errorCode + ", message=" + error.errorMessage, error.cause)
    }
}
