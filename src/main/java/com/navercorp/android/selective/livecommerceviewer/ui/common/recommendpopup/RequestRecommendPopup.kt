package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.recommendpopup.ShoppingLiveViewerRecommendPopupListResult

// 추천팝업 API 호출
internal suspend fun requestRecommendPopup(
    requestInfo: ShoppingLiveViewerRequestInfo,
    model: ShoppingLiveViewerRecommendPopupViewModel,
    liveId: Long
): ShoppingLiveViewerRecommendPopupListResult {
    // requestInfo.isLive() picks the repository: the live one when true, the replay one otherwise;
    // both are called with the same liveId.
    return if (requestInfo.isLive()) {
        // 라이브
        model.liveRepository.requestLiveRecommendPopup(liveId)
    }
    else {
        // 다시보기
        model.replayRepository.requestReplayRecommendPopup(liveId)
    }
}
