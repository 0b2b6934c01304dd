/*
 * Turns a promotion-winner socket message into a heads-up notice. An UNABLE status shows a
 * zero-participants message and stops there. Otherwise, unless the current user is among the chat
 * winners, a not-winner notice linking to the promotion's winner page is shown. A user who did win
 * gets no layer from this path.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionWinningStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveSessionIoPromotionWinnerDataResult
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer

internal fun ShoppingLiveViewerLiveHeadsUpViewModel.handleSocketPromotionWinner(
    result: ShoppingLiveSessionIoPromotionWinnerDataResult,
) {
    val winningStatus = result.winningStatus
    if (winningStatus == ShoppingLivePromotionWinningStatus.UNABLE) {
        showHeadsUpLayerIfNeed(
            ShoppingLiveHeadsUpLayer.PromotionZeroParticipants(
                message = "${result.name} ${ResourceUtils.getString(R.string.u7)}"
            )
        )
        return
    }
    // userResult may hold no value yet, in which case userId is null.
    val userId = userResult.value?.userId
    // The blank check stops a null or blank userId from counting as a win through a matching
    // entry. For example, userId "" with chatWinnerIdNos ["", "a"] makes any() true but the result
    // false. A null list also gives false.
    val isWinningStatusChatWinner =
        (result.chatWinnerIdNos?.any { it == userId } == true && userId.isNullOrBlank().not())
    if (isWinningStatusChatWinner.not()) {
        val promotionWinnerUrl =
            ShoppingLiveViewerUrl.getPromotionWinnerUrl(viewerRequestInfo.viewerId, result.id.orEmpty(), true)
        showHeadsUpLayerIfNeed(
            ShoppingLiveHeadsUpLayer.PromotionIsNotWinner(
                link = promotionWinnerUrl,
            )
        )
    }
}
