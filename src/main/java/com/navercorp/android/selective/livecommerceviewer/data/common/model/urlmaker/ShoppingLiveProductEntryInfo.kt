package com.navercorp.android.selective.livecommerceviewer.data.common.model.urlmaker

/**
 * From which viewer a product or cart page was entered: the broadcast or clip, its type, the
 * external service and its user, the tracking parameters and the returnParams JSON.
 */
data class ShoppingLiveProductEntryInfo(
    val liveId: String,
    val type: String,
    val clientId: String?,
    val clientLoginId: String?,
    val tr: String?,
    val fm: String,
    val sn: String,
    val ea: String,
    val returnParams: String
)
