/*
 * Extends the replay data store and common alarm producer with a setter for the
 * clear-notification-banner action, which may be null.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay

import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerCommonAlarmProducer

interface IShoppingLiveViewerReplayAlarmProducer : IShoppingLiveViewerReplayDataStore, IShoppingLiveViewerCommonAlarmProducer {
    fun updateClearNotificationBannerActionEvent(action: (() -> Unit)?)
}
