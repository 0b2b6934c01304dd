/*
 * Queues the daily mobile-data heads-up layer. Its callback stores setShowMobileDataAlert(true) in
 * preferences when the layer invokes it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.tools.preference.ShoppingLiveViewerPreferenceManager
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer

private fun ShoppingLiveViewerLiveHeadsUpViewModel.showDailyDataAlert() {
    showHeadsUpLayerIfNeed(
        ShoppingLiveHeadsUpLayer.DailyData {
            ShoppingLiveViewerPreferenceManager.setShowMobileDataAlert(true)
        },
    )
}
