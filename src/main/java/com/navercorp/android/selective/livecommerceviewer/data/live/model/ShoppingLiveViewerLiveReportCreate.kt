package com.navercorp.android.selective.livecommerceviewer.data.live.model

/**
 * 방송 신고 요청 body (POST v1/broadcast/{id}/declaration)
 *
 * @param contents 신고 사유 (사용자 입력)
 * @param stamp 신고 대상 시점 (방송 시작부터의 밀리초)
 * @param reasonType 신고 유형 ([ShoppingLiveViewerReportUserReasonType][com.navercorp.android.selective.livecommerceviewer.ui.common.report.ShoppingLiveViewerReportUserReasonType]의 name)
 */
data class ShoppingLiveViewerLiveReportCreate(
    val contents: String,
    val stamp: Long,
    val reasonType: String,
)
