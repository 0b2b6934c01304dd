/*
 * Names the three actions that can open the terms agreement screen.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * What the user was doing when the terms agreement was asked for: writing a chat, sharing, or joining a promotion.
 */
internal enum class ShoppingLiveViewerAgreementFragmentStartType {
    CHAT,
    SHARE,
    PROMOTION,
}
