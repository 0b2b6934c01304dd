package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Like settings: the login type a like needs.
 */
data class ShoppingLiveLikeResult(
    val loginType: String? = null
)
