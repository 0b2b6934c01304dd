package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * A notice the host app asks the viewer to show (ShoppingLive.showNotice): its text, an optional
 * image and an optional page opened when it is tapped.
 */
data class ShowExternalNoticeInfo(
    val message: String,
    val imageURL: String? = null,
    val landingURL: String? = null
)
