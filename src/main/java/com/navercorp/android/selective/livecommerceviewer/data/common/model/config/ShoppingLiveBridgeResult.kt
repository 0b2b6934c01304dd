package com.navercorp.android.selective.livecommerceviewer.data.common.model.config

/**
 * Settings of the broadcast's cover ("bridge") image.
 */
data class ShoppingLiveBridgeResult(
    val imagePreload: Boolean? = null,
    val imagePreviewUi: Boolean? = null
)
