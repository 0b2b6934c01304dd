/*
 * Shows a promotion-start heads-up layer when a promotion socket update arrives. The layer links
 * to this viewer's promotion list, built from viewerRequestInfo.viewerId, and goes through
 * showHeadsUpLayerIfNeed.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionDataResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionStatus
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer

internal fun ShoppingLiveViewerLiveHeadsUpViewModel.handleSocketPromotion(
    result: ShoppingLivePromotionDataResult?,
) {
    // The safe call makes a null result yield a null status, so a missing payload falls into the
    // else branch like any status other than PROGRESS.
    when (result?.status) {
        ShoppingLivePromotionStatus.PROGRESS -> {
            // When shouldSkipPromotionStart returns true, the PROGRESS update is dropped and no
            // layer is queued.
            if (shouldSkipPromotionStart()) {
                // 무시
            } else {
                val promotionListUrl =
                    ShoppingLiveViewerUrl.getPromotionListUrl(viewerRequestInfo.viewerId, true)
                showHeadsUpLayerIfNeed(
                    ShoppingLiveHeadsUpLayer.PromotionStart(
                        link = promotionListUrl,
                    )
                )
            }
        }

        else -> {
            // nothing
        }
    }
}
