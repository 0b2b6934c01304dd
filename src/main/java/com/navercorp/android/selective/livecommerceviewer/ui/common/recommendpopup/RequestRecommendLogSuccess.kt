/*
 * Serves as the success callback for the recommend-log request, whose result is Unit. It logs the
 * liveId, the model's externalServiceId and the sent request serialized as JSON, then calls
 * onComplete, mirroring the failure callback.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupRecommendLogRequest
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel.Companion.TAG

//  API 호출 결과 응답 성공
internal class RequestRecommendLogSuccess(
    private val liveId: Long,
    private val model: ShoppingLiveViewerRecommendPopupViewModel,
    private val request: ShoppingLiveViewerRecommendPopupRecommendLogRequest,
    private val onComplete: () -> Unit
): (Unit) -> Unit {
    // API 결과 성공일 때
    override fun invoke(result: Unit) {
        // 로그 생성
        val url = "log/recommend"
        var message = "API 응답(성공) : $url - $TAG > requestRecommendLog() : "
        // The callback holds the request object so the log can show exactly what was sent. The
        // response carries no data, so only request data is logged.
        message += "\n(1) 요청데이터 : liveId=$liveId, externalServiceId=${model.viewerRequestInfo.externalServiceId}, recommendLogRequest:${request.toJsonObject()}"
        ShoppingLiveViewerLogger.iWithNelo(TAG, message)

        // 추천 로그 API 요청 완료
        onComplete()
    }
}
