/*
 * Maps the promotions response. A null event list or a list of only null or deleted events counts
 * as no promotion, while one event whose deleted is null counts as a promotion.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * GET v1/promotions: the promotion events (quizzes, draws...) of a broadcast.
 */
data class ShoppingLivePromotionsResult(
    val events: List<ShoppingLivePromotionDataResult?>? = null
) {
    /** The broadcast has a promotion event the broadcaster has not removed. */
    fun hasPromotion(): Boolean = events?.any { it != null && it.deleted != true } == true
}

/**
 * One promotion event, as listed or as pushed; deleted marks one the broadcaster removed.
 */
data class ShoppingLivePromotionDataResult(
    val id: Long? = null,
    val type: String? = null,
    val title: String? = null,
    val missionKeywords: List<String>? = null,
    val status: ShoppingLivePromotionStatus? = null,
    val link: String? = null,
    val deleted: Boolean? = null
)

/**
 * The state of a promotion event; only a running one (PROGRESS) is shown as in progress.
 */
enum class ShoppingLivePromotionStatus {
    /**
     * This is the only status listed, so Gson gives null for any other status name it reads.
     */
    PROGRESS
}
