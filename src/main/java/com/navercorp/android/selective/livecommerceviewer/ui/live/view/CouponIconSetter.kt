/*
 * Adapts the controller's setCouponIcon to an (Int) -> Unit function, forwarding each argument
 * unchanged.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

private class CouponIconSetter(
    private val controller: ShoppingLiveViewerLiveUserActionViewController
) : (Int) -> Unit {
    override fun invoke(p0: Int) {
        controller.setCouponIcon(p0)
    }
}
