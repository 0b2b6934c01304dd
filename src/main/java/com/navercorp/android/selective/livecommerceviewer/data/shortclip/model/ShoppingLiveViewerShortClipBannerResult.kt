package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

/**
 * The banner shown under a short clip: image, title and subtitle, with the link opened by the
 * viewer and the one opened by external viewers (see getUrlByViewerType).
 */
data class ShoppingLiveViewerShortClipBannerResult(
    val title: String? = null,
    val subTitle: String? = null,
    val image: String? = null,
    val link: String? = null,
    val externalLink: String? = null,
)
