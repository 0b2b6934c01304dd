package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Promotion settings: guide, inquiry, vote, event, banner and saving.
 */
data class ShoppingLivePromotionResultInitConfigResult(
    val guide: Boolean? = null,
    val inquiry: Boolean? = null,
    val vote: Boolean? = null,
    val event: Boolean? = null,
    val banner: Boolean? = null,
    val saving: Boolean? = null
)
