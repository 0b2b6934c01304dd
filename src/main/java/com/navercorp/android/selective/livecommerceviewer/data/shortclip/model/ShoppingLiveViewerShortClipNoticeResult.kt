package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

/**
 * A notice attached to a short clip (maintenance or layer notice), with the image a layer notice
 * shows. Equal notices are shown once.
 */
data class ShoppingLiveViewerShortClipNoticeResult(
    val noticeId: Long? = null,
    val noticeType: ShoppingLiveViewerShortClipNoticeType? = null,
    val message: String? = null,
    val imageUrl: String? = null,
)
