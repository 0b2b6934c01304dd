/*
 * Failure callback for the channel subscribe request, taking a RetrofitError. It logs the request
 * data with the error's code, message and cause, then shows a generic API-error snackbar through
 * the helper.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.alarm

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError

/**
 * 알림 신청 여부 변경 에러 시 처리하는 액션.
 */
internal class AlarmOnErrorHandler(private val requestData: String,
                                   private val helper: ShoppingLiveViewerAlarmHelper): (RetrofitError) -> Unit {
    override operator fun invoke(error: RetrofitError) {
        ShoppingLiveViewerLogger.eWithNelo(ShoppingLiveViewerAlarmHelper.TAG, "API 응답(실패) : v1/channels/{channelId}/subscribe - " + ShoppingLiveViewerAlarmHelper.TAG + " > requestAlarmOn() > (1) 요청데이터 : " + requestData + " \n(2) 응답에러 : errorCode=" + error.errorCode + ", message=" + error.errorMessage, error.cause)
        // The helper's alarm flag is not touched here, so it keeps whatever value it had before
        // the request failed.
        helper.showSnackBar(ShoppingLiveViewerSnackBarInfo.makeApiErrorInfo())
    }
}
