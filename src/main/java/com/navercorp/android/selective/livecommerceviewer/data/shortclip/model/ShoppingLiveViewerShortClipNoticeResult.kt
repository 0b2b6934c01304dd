package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

/**
 * A notice attached to a short clip (maintenance or layer notice). Equal notices are shown once.
 */
data class ShoppingLiveViewerShortClipNoticeResult(
    val noticeId: Long? = null,
    val noticeType: ShoppingLiveViewerShortClipNoticeType? = null,
    val message: String? = null,
)
