package com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform

/**
 * The banner a short-form clip's product module shows instead of (or before) its products: image,
 * title, subtitle and the page it opens.
 */
data class ShoppingLiveViewerShortFormBannerResult(
    val image: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val link: String? = null,
)
