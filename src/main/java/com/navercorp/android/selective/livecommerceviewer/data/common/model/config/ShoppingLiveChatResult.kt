package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Chat settings: the login type needed to chat and the onboarding step.
 */
data class ShoppingLiveChatResult(
    val loginType: String? = null,
    val onBoard: ShoppingLiveLoginTypeUseFeatureResult? = null,
    val report: ShoppingLiveLoginTypeUseFeatureResult? = null
)
