package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Per-customer settings of the product-type live viewer (what is shown and what needs a login).
 */
data class ShoppingLiveProductConfigResult(
    val log: ShoppingLiveLogResult? = null,
    val channelProfile: ShoppingLiveChannelProfileResult? = null,
    val bridge: ShoppingLiveBridgeResult? = null,
    val broadcastTime: ShoppingLiveUseFeatureResult? = null,
    val comment: ShoppingLiveCommentResult? = null,
    val chat: ShoppingLiveChatResult? = null,
    val contact: ShoppingLiveContactResult? = null,
    val like: ShoppingLiveLikeResult? = null,
    val product: ShoppingLiveProductItemsResult? = null,
    val promotion: ShoppingLivePromotionResultInitConfigResult? = null,
    val purchase: ShoppingLiveUseFeatureResult? = null,
    val homeShoppingLike: ShoppingLiveUseFeatureResult? = null,
    val shoppingLiveLike: ShoppingLiveUseFeatureResult? = null,
    val likeAnimation: ShoppingLiveUseFeatureResult? = null,
    val swipe: ShoppingLiveSwipeResult? = null,
    val moreButton: ShoppingLiveUseFeatureResult? = null,
    val mainBannerPause: ShoppingLiveUseFeatureResult? = null,
    val viewerStatistics: ShoppingLiveBroadcastResult? = null,
    val contentLayer: ShoppingLiveContentLayerResult? = null,
    val viewerReward: ShoppingLiveViewerRewardResult? = null,
    val pip: ShoppingLiveUseFeatureResult? = null,
    val share: ShoppingLiveUseFeatureResult? = null,
    val report: ShoppingLiveLoginTypeUseFeatureResult? = null,
    val replayButton: ShoppingLiveUseFeatureResult? = null,
    val otherLivesButton: ShoppingLiveUseFeatureResult? = null
)
