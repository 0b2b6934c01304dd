/*
 * Names each reason an extras request is made and picks the request parameters a holder keeps for
 * that reason; the result is whatever the holder stores, possibly null.
 */
package com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult

enum class ShoppingLiveExtraRequestParamsType {
    DEFAULT,

    POLLING,

    RESUME,

    LONG_POLLING,

    NONE_STATUS_EXTRA_POLLING,

    COUPON,

    COUPON_AFTER_ALARM_ON,

    NETWORK_ON_AVAILABLE;

    /**
     * This when covers every constant, so a new constant does not compile until it is mapped to a
     * holder field.
     */
    fun toParams(holder: ShoppingLiveExtraRequestParamsHolder): ShoppingLiveExtraRequestParams? = when (this) {
        DEFAULT -> holder.defaultParams
        POLLING -> holder.pollingParams
        RESUME -> holder.resumeParams
        LONG_POLLING -> holder.longPollingParams
        NONE_STATUS_EXTRA_POLLING -> holder.noneStatusPollingParams
        COUPON -> holder.couponParams
        COUPON_AFTER_ALARM_ON -> holder.couponAfterAlarmOnParams
        NETWORK_ON_AVAILABLE -> holder.networkOnAvailableParams
    }
}
