/*
 * Keeps eight prebuilt parameter sets for extra-data requests, one for each request situation, so
 * callers read a ready value. init fills every set from one statUniqueId and trCode. Before init,
 * every set reads null. updatePollingMode rebuilds only the polling set. Because init also reads
 * the mode, a mode set before init carries into the first polling set.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult

import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

class ShoppingLiveExtraRequestParamsHolder {
    var defaultParams: ShoppingLiveExtraRequestParams? = null
        private set

    var networkOnAvailableParams: ShoppingLiveExtraRequestParams? = null
        private set

    var resumeParams: ShoppingLiveExtraRequestParams? = null
        private set

    var pollingParams: ShoppingLiveExtraRequestParams? = null
        private set

    var longPollingParams: ShoppingLiveExtraRequestParams? = null
        private set

    var noneStatusPollingParams: ShoppingLiveExtraRequestParams? = null
        private set

    var couponParams: ShoppingLiveExtraRequestParams? = null
        private set

    var couponAfterAlarmOnParams: ShoppingLiveExtraRequestParams? = null
        private set

    /**
     * Starts false, so an init that runs before any updatePollingMode builds pollingParams with
     * pinned product and reaction off.
     */
    private var pollingMode: Boolean = false

    /**
     * Calling init again replaces all eight sets, so the latest statUniqueId and trCode win.
     */
    fun init(
        statUniqueId: String,
        trCode: String = "lim",
    ) {
        ShoppingLiveViewerLogger.iWithNelo(
            TAG,
            "ShoppingLiveExtraRequestParamsHolder > init() : statUniqueId=$statUniqueId, trCode=$trCode",
        )

        // The broadest set: it uses the cache and sets every flag it names to true. Fields it
        // leaves out keep the constructor defaults.
        defaultParams =
            ShoppingLiveExtraRequestParams(
                type = ShoppingLiveExtraRequestParamsType.DEFAULT,
                statUniqueId = statUniqueId,
                useCache = true,
                showLog = true,
                showNotice = true,
                showPinnedProduct = true,
                showProductGroup = true,
                showReaction = true,
                showQuiz = true,
                showUserCoupon = true,
                showCartProductCount = true,
                showPlaybackBufferAdjustment = true,
                showNightModeNotice = true,
                trCode = trCode,
            )

        // A copy of defaultParams, which is assigned just above, with only the type changed.
        // Network recovery therefore requests the same data as the default set.
        networkOnAvailableParams =
            defaultParams?.copy(type = ShoppingLiveExtraRequestParamsType.NETWORK_ON_AVAILABLE)

        // Pinned product and reaction follow pollingMode as it stands at init, while quiz is
        // always requested.
        pollingParams =
            ShoppingLiveExtraRequestParams(
                type = ShoppingLiveExtraRequestParamsType.POLLING,
                statUniqueId = statUniqueId,
                showPinnedProduct = pollingMode,
                showReaction = pollingMode,
                showQuiz = true,
                trCode = trCode,
            )

        // Uses the cache and requests a subset of the default flags: pinned product, reaction,
        // cart count and night mode notice.
        resumeParams =
            ShoppingLiveExtraRequestParams(
                type = ShoppingLiveExtraRequestParamsType.RESUME,
                statUniqueId = statUniqueId,
                useCache = true,
                showPinnedProduct = true,
                showReaction = true,
                showCartProductCount = true,
                showNightModeNotice = true,
                trCode = trCode,
            )

        // Carries no statUniqueId. It requests order delivery, coupon issue state and chat, none
        // of which the default set names.
        longPollingParams =
            ShoppingLiveExtraRequestParams(
                type = ShoppingLiveExtraRequestParamsType.LONG_POLLING,
                trCode = trCode,
                showOrderDelivery = true,
                showCouponIssueState = true,
                showChat = true,
            )

        // This set and the two coupon sets below also leave out statUniqueId.
        noneStatusPollingParams =
            ShoppingLiveExtraRequestParams(
                type = ShoppingLiveExtraRequestParamsType.NONE_STATUS_EXTRA_POLLING,
                showPinnedProduct = true,
                trCode = trCode,
            )

        couponParams =
            ShoppingLiveExtraRequestParams(
                type = ShoppingLiveExtraRequestParamsType.COUPON,
                useCache = true,
                trCode = trCode,
            )

        // Same fields as couponParams; only the type tells the two requests apart.
        couponAfterAlarmOnParams =
            ShoppingLiveExtraRequestParams(
                type = ShoppingLiveExtraRequestParamsType.COUPON_AFTER_ALARM_ON,
                useCache = true,
                trCode = trCode,
            )
    }

    /**
     * True from the first init on, since only init assigns defaultParams and nothing clears it.
     */
    fun isInitialized() = defaultParams != null

    fun updatePollingMode(pollingMode: Boolean) {
        // An unchanged mode returns early and keeps the current pollingParams object.
        if (this.pollingMode == pollingMode) return
        this.pollingMode = pollingMode

        // This rebuild keeps the trCode passed to init; before init, statUniqueId falls back to
        // an empty string and trCode to the init default.
        pollingParams =
            ShoppingLiveExtraRequestParams(
                type = ShoppingLiveExtraRequestParamsType.POLLING,
                statUniqueId = pollingParams?.statUniqueId ?: "",
                showPinnedProduct = pollingMode,
                showReaction = pollingMode,
                showQuiz = true,
                trCode = pollingParams?.trCode ?: "lim",
            )
    }

    companion object {
        private val TAG = ShoppingLiveExtraRequestParamsHolder::class.java.simpleName
    }
}
