/*
 * Waits a short delay before acting on a report about the current heads-up layer, then advances
 * the queue only when that layer is reported hidden.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel

import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger
import kotlinx.coroutines.delay

internal suspend fun ShoppingLiveViewerLiveHeadsUpViewModel.notifyCurrentHeadsUpLayerShowing(
    isShowing: Boolean,
) {
    // Wait roughly one frame before updating the heads-up layer
    delay(16)
    // A report of isShowing=true just returns after the delay, leaving the queue untouched.
    if (isShowing.not()) {
        Logger.d(ShoppingLiveViewerLiveHeadsUpViewModel.TAG, "updateHeadsUpLayerShowing > isShowing=$isShowing")
        dequeueHeadsUpLayerIfNeeded()
    }
}
