package com.navercorp.android.selective.livecommerceviewer.tools.preference

/**
 * The viewer's session id (slSessionId) sent with its page URLs, with the time it was issued.
 */
data class ShoppingLiveViewerSlSessionIdInfo(
    val value: String,
    val issuedTime: Long
)
