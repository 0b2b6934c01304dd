/*
 * Adapts the live player's custom overlay layout callbacks to its controller. The toggle state and
 * request info come from the overlay view model, the player view model decides whether a tap is
 * accepted, and a right swipe navigates back.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomOverlayLayout

/**
 * 프리즘을 사용하는 라이브 방송 플레이어의 오버레이 Listener
 *
 */
internal class ShoppingLiveViewerLivePrismOverlayListener(
    private val controller: ShoppingLiveViewerLivePrismOverlayViewController,
) : ShoppingLiveCustomOverlayLayout.Listener {

    override fun isLayoutToggled(): Boolean {
        // Only an exact true counts as toggled, so a null value reads as not toggled.
        return controller.shoppingLiveViewerPrismOverlayViewModel.isToggled.value == true
    }

    override fun onClickPlayer(): Boolean {
        return controller.shoppingLiveViewerPlayerViewModel.isClickable()
    }

    override fun onPlayerSwipeRight() {
        controller.shoppingLiveViewerPrismOverlayViewModel.navigateBack()
    }

    override fun getViewerRequestInfo(): ShoppingLiveViewerRequestInfo {
        return controller.shoppingLiveViewerPrismOverlayViewModel.viewerRequestInfo
    }
}
