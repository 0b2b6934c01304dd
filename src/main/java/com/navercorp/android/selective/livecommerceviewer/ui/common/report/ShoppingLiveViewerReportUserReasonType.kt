/*
 * Lists the reasons a user can pick when reporting a broadcast, each paired with the string
 * resource shown for it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.report

import androidx.annotation.StringRes
import com.navercorp.android.selective.livecommerceviewer.R

/**
 * 방송 신고 유형: 신고 dialog에 선언 순서대로 한 줄씩 보이고, 고른 유형의 name이 신고 요청의 reasonType으로 간다.
 */
internal enum class ShoppingLiveViewerReportUserReasonType(@StringRes val stringRes: Int) {
    /**
     * Reordering entries reorders the dialog's rows; renaming one changes the reasonType value
     * sent.
     */
    OBSCENE(R.string.shopping_live_viewer_report_reason_obscene),
    ILLEGAL(R.string.shopping_live_viewer_report_reason_illegal),
    ABUSE(R.string.shopping_live_viewer_report_reason_abuse),
    FRAUD(R.string.shopping_live_viewer_report_reason_fraud),
    COPYRIGHT(R.string.shopping_live_viewer_report_reason_copyright),
    ETC(R.string.shopping_live_viewer_report_reason_etc),
}
