package com.navercorp.android.selective.livecommerceviewer.tools

/**
 * One page-view log request to the LCS collector: the page shown (url), where the viewer came from
 * (referer, prevUrl), the collector URL asked (lcsUrl) and why it was sent (reason).
 */
internal data class ShoppingLiveViewerRequestLcsInfo(
    val reason: String,
    val url: String,
    val referer: String?,
    val prevUrl: String?,
    val lcsUrl: String,
)
