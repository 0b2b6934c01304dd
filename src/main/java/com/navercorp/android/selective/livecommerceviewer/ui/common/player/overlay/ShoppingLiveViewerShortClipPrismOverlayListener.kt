/*
 * Adapts the short clip player's custom overlay layout callbacks to its controller's overlay view
 * model. The toggle state and request info are read from that view model, taps are always refused,
 * and a right swipe navigates to the replay.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomOverlayLayout

/**
 * 프리즘을 사용하는 쇼클립 플레이어의 오버레이 Listener
 *
 */
internal class ShoppingLiveViewerShortClipPrismOverlayListener(
    private val controller: ShoppingLiveViewerShortClipPrismOverlayViewController,
) : ShoppingLiveCustomOverlayLayout.Listener {

    override fun isLayoutToggled(): Boolean {
        return controller.shoppingLiveViewerPrismOverlayViewModel.isPlayerLayoutToggled.value == true
    }

    override fun onClickPlayer(): Boolean {
        // 쇼클립은 클릭 불가능
        return false
    }

    override fun onPlayerSwipeRight() {
        // A right swipe calls navigateToReplay here, while the live listener navigates back and
        // the replay listener hands off to onPlayerSwipeRight.
        controller.shoppingLiveViewerPrismOverlayViewModel.navigateToReplay()
    }

    override fun getViewerRequestInfo(): ShoppingLiveViewerRequestInfo {
        return controller.shoppingLiveViewerPrismOverlayViewModel.viewerRequestInfo
    }
}
