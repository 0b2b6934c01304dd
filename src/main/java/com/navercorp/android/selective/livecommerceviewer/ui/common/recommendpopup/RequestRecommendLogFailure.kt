/*
 * Serves as the error callback for the recommend-log request: given a RetrofitError, it builds a
 * multi-line message from the liveId, the model's externalServiceId and the error's code and
 * message, logs it with the throwable, then runs onComplete.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.retrofit.error.RetrofitError
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel.Companion.TAG

//  API 호출 결과 응답 에러
internal class RequestRecommendLogFailure(
    private val liveId: Long,
    private val model: ShoppingLiveViewerRecommendPopupViewModel,
    private val onComplete: () -> Unit
): (RetrofitError) -> Unit {
    // API 결과 에러일 때
    override fun invoke(error: RetrofitError) {
        // 로그 생성
        val url = "log/recommend"
        var message = "API 응답(실패) : $url - $TAG > requestRecommendLog() : "
        message += "\n(1) 요청데이터 : liveId=$liveId, externalServiceId=${model.viewerRequestInfo.externalServiceId}"
        message += " \n(2) 응답에러 : errorCode=${error.errorCode}, message=${error.errorMessage}"
        // The error's throwable goes to the logger. After logging, onComplete runs, so the
        // completion step follows a failure just as it follows a success.
        ShoppingLiveViewerLogger.eWithNelo(TAG, message, error.throwable)

        // 추천 로그 API 요청 완료
        onComplete()
    }
}
