package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * What a promotion winner won: the giveaway's name and image, and where the winner enters the
 * shipping address.
 */
data class ShoppingLiveSessionIoPromotionWinnerDataRewardResult(
    val giveawayName: String? = null,
    val giveawayImageUrl: String? = null,
    val shipmentInputUrl: String? = null
)
