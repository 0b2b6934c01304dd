/*
 * Works like the live-item click callback but for a short-clip item: calling this no-argument
 * callback takes the item's link, logs it, and hands it to the model to open.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel.Companion.TAG

// 숏클립 아이템 링크 클릭 이후 액션
internal class OnClickShortClipAfterAction(
    private val item: ShoppingLiveViewerRecommendPopupShortClipItem,
    private val model: ShoppingLiveViewerRecommendPopupViewModel
): () -> Unit {
    // 숏클립 아이템 링크 클릭
    override fun invoke() {
        // The link is read once, so the logged URL and the opened URL are the same value.
        val url = item.getLinkUrl()
        ShoppingLiveViewerLogger.iWithNelo(TAG, "$TAG > onClickShortClip > linkUrl:${url} > ${model.viewerRequestInfo.viewerInfoString}")

        // 추천팝업 링크 오픈
        model.openLink(url)
    }
}
