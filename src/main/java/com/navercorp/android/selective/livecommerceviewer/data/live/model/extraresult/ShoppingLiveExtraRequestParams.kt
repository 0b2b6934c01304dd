/*
 * Turns a request type and a set of show switches into the query flags of the extras call. Each
 * flag is a getter over one or more switches, so a single switch can turn on several parts.
 * coupons and polling also look at type. That makes COUPON and COUPON_AFTER_ALARM_ON requests
 * fetch coupons, and DEFAULT, NETWORK_ON_AVAILABLE, RESUME and LONG_POLLING requests fetch polling
 * settings, whatever the switches say. Every getter is recomputed on each read.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

/**
 * One request of GET v3/broadcast/{id}/extras: which parts of the extras the viewer asks for at
 * a given moment (first load, polling, resume, coupons ...). ShoppingLiveExtraRequestParamsHolder
 * builds one set per [type]; the query flags of the API are read from them below.
 */
data class ShoppingLiveExtraRequestParams(
    val type: ShoppingLiveExtraRequestParamsType,
    val statUniqueId: String = "",
    val useCache: Boolean = false,
    val showLog: Boolean = false,
    val showNotice: Boolean = false,
    val showPinnedProduct: Boolean = false,
    val showProductGroup: Boolean = false,
    val showReaction: Boolean = false,
    val showQuiz: Boolean = false,
    val showUserCoupon: Boolean = false,
    val showCartProductCount: Boolean = false,
    val showPlaybackBufferAdjustment: Boolean = false,
    val showNightModeNotice: Boolean = false,
    val showOrderDelivery: Boolean = false,
    val showCouponIssueState: Boolean = false,
    val showChat: Boolean = false,
    val trCode: String = "lim",
) {
    /** The user's coupons and their issue state. */
    val coupons: Boolean
        get() = showUserCoupon || showCouponIssueState || type == ShoppingLiveExtraRequestParamsType.COUPON ||
            type == ShoppingLiveExtraRequestParamsType.COUPON_AFTER_ALARM_ON

    /** Quiz and event supplies. */
    val eventSupplyInfo: Boolean
        get() = showQuiz

    /** Whether the viewer manages the broadcast (the log of the manager's tools). */
    val extraAuthority: Boolean
        get() = showLog

    /** Like, viewer and comment counts. */
    val extraCount: Boolean
        get() = showReaction || showCartProductCount

    /**
     * Product groups are requested through this flag, driven by showProductGroup.
     */
    val hasBridge: Boolean
        get() = showProductGroup

    /** The latest notice of each type; polled with the reactions while no live session brings them. */
    val recentNotice: Boolean
        get() = showNotice || showNightModeNotice || showReaction

    /**
     * On for quiz requests and for order-delivery requests alike.
     */
    val rewardConfig: Boolean
        get() = showQuiz || showOrderDelivery

    val shareRebatePolicy: Boolean
        get() = showPinnedProduct

    val benefits: Boolean
        get() = showUserCoupon

    /**
     * coupons already includes showUserCoupon, so this flag is on whenever coupons is, for example
     * for a COUPON request with every switch off.
     */
    val liveSubscribeInfo: Boolean
        get() = showUserCoupon || coupons

    /**
     * Requested for both chat and notice requests.
     */
    val replyCommentCount: Boolean
        get() = showChat || showNotice

    /**
     * Read from the SDK configuration on every access rather than stored in the params. Two equal
     * params objects can therefore send different ids if the configuration changes between reads.
     */
    val viewerServiceId: String
        get() = ShoppingLiveViewerSdkConfigsManager.getViewerServiceId()

    /** Polling intervals and whether the viewer must poll (the long-polling answers carry them to the polling manager). */
    val polling: Boolean
        get() = type == ShoppingLiveExtraRequestParamsType.DEFAULT || type == ShoppingLiveExtraRequestParamsType.NETWORK_ON_AVAILABLE ||
            type == ShoppingLiveExtraRequestParamsType.RESUME || type == ShoppingLiveExtraRequestParamsType.LONG_POLLING

    /**
     * Both interval flags mirror polling exactly, so they are always on or off together.
     */
    val extraPollingInterval: Boolean
        get() = polling

    val commentPollingInterval: Boolean
        get() = polling

    /**
     * This is "lim" unless a different trCode is given at construction.
     */
    val tr: String
        get() = trCode
}
