/*
 * Adds coupon-driven events to the live data store: a new extras request with the given params,
 * and the lounge register and lounge-only coupon steps. The coupon steps pass a callback to run
 * after lounge registration.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsType

/**
 * The live coupons' events: a new extras request (coupons after an alarm is turned on ...) and the
 * lounge steps of a lounge-only coupon.
 */
interface IShoppingLiveViewerLiveCouponProducer : IShoppingLiveViewerLiveDataStore {

    fun updateRequestLiveExtrasEvent(requestParamsType: ShoppingLiveExtraRequestParamsType)

    fun updateShowLoungeRegisterWebViewEvent()

    fun updateOnClickLoungeOnlyCouponDownloadBtnEvent(doOnLoungeRegistered: () -> Unit)
}
