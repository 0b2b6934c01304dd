/*
 * Handles a successful recommend-popup list response: it logs the request data (liveId and
 * externalServiceId) and the whole result as JSON under a label given by the caller, then passes
 * the result to the model to show the popup. Unlike the recommend-log callbacks, it reads
 * externalServiceId from the supplied request info rather than from the model.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupListResult
import com.navercorp.android.selective.livecommerceviewer.tools.extension.toJsonObject
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel.Companion.TAG

// 추천팝업 API 호출 결과 응답 성공
internal class RequestRecommendPopupLogSuccess(
    private val label: String,
    private val liveId: Long,
    private val info: ShoppingLiveViewerRequestInfo,
    private val model: ShoppingLiveViewerRecommendPopupViewModel
): (ShoppingLiveViewerRecommendPopupListResult) -> Unit {
    // API 결과 성공일 때
    override fun invoke(result: ShoppingLiveViewerRecommendPopupListResult) {
        // 로그 생성
        val url = "${label}"
        // The label fills the URL slot of the message, so the caller chooses which endpoint name
        // appears in the log.
        var msg = "API 응답(성공) : $url - $TAG > requestRecommendPopup() : "
        msg += "\n(1) 요청데이터 : liveId=$liveId, externalServiceId=${info.externalServiceId}"
        msg += " \n(2) 응답데이터 : response=${result.toJsonObject()}"
        ShoppingLiveViewerLogger.iWithNelo(TAG, msg)

        // 추천팝업 정보 설정
        model.showRecommendPopup(result)
    }
}
