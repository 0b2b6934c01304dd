/*
 * Declaration order is the order in which queued tool tips are shown, so reordering the entries
 * changes which one appears first.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * The page's tool tips. Queued tool tips are shown in this order.
 */
enum class ShoppingLiveViewerToolTipType {
    ALARM,
    LANDSCAPE,
    RELATED_LIVE,
    RECOMMEND,
    REBATE_KING,
    REBATE_ONLY_LIVE,
}
