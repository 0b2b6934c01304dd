package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

/**
 * The banner a recommended live or an exhibition shows under its thumbnail: an image with a title and subtitle.
 */
data class ShoppingLiveViewerContentsBannerResult(
    val imageUrl: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
)
