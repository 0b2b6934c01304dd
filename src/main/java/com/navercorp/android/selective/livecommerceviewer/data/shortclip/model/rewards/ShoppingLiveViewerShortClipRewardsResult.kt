package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model.rewards

/**
 * GET v1/shortclip/{id}/rewards: the clip's rewards and the heads-up text announcing them.
 */
data class ShoppingLiveViewerShortClipRewardsResult(
    val shortclipRewards: List<ShortClipRewardResult>? = null,
    val headsUpText: String? = null,
)
