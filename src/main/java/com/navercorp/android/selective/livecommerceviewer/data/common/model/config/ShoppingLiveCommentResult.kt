package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Comment (chat input) settings.
 */
data class ShoppingLiveCommentResult(
    val use: Boolean? = null
)
