/*
 * Maps a pushed promotion-draw result: its winners' ids, the reward, and which of the two outcomes
 * the draw had.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * The draw of a promotion as the live session pushes it: the promotion, how the draw went, the
 * user ids of the chat winners and what a winner won.
 */
data class ShoppingLiveSessionIoPromotionWinnerDataResult(
    val id: String? = null,
    val name: String? = null,
    val winningStatus: ShoppingLivePromotionWinningStatus? = null,
    val chatWinnerIdNos: List<String>? = null,
    val reward: ShoppingLiveSessionIoPromotionWinnerDataRewardResult? = null
)

/**
 * How a promotion draw went: winners were drawn (DRAWN) or there was nobody to draw (UNABLE).
 */
enum class ShoppingLivePromotionWinningStatus {
    /**
     * Gson leaves winningStatus null for any other name, so code that checks for DRAWN or UNABLE
     * must also handle null.
     */
    DRAWN,
    UNABLE
}
