package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * Body of a chat report (POST v1/broadcast/{id}/comment-report): the reported comment.
 */
data class ShoppingLiveViewerReportCreate(
    val commentNo: Long
)
