/*
 * Declares live-viewer alarm updates, joining the live data store with the common alarm producer.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerCommonAlarmProducer

interface IShoppingLiveViewerLiveAlarmProducer : IShoppingLiveViewerLiveDataStore, IShoppingLiveViewerCommonAlarmProducer {

    fun updateClearNotificationBannerActionEvent(action: (() -> Unit)?)

    /**
     * The flag marks an alarm turned on from the coupon modal.
     */
    fun updateIsAlarmOnByUserEvent(isFromCouponModal: Boolean)
}
