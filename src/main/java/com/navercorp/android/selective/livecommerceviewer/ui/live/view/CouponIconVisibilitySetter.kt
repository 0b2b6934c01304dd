/*
 * Adapts the controller's setCouponIconVisibility to a Boolean callback, and each invocation
 * forwards its flag straight to the controller.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

private class CouponIconVisibilitySetter(
    private val controller: ShoppingLiveViewerLiveUserActionViewController
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        controller.setCouponIconVisibility(p1)
    }
}
