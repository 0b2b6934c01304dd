package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * GET v3/event-banner: the event banners of a broadcast.
 */
data class ShoppingLiveEventBannerListResult(
    val list: List<ShoppingLiveEventBannerResult>? = null
)

/**
 * One event banner: its id, image, landing link and title.
 */
data class ShoppingLiveEventBannerResult(
    val eventBannerId: Long? = null,
    val imageUrl: String? = null,
    val link: String? = null,
    val title: String? = null
)
