/*
 * Adapts the replay player's custom overlay layout callbacks to the overlay view model of the
 * replay controller. That view model supplies the toggle state and request info and handles right
 * swipes, while taps on the player are always refused.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom.ShoppingLiveCustomOverlayLayout

/**
 * 프리즘을 사용하는 다시보기 플레이어의 오버레이 Listener
 *
 */
internal class ShoppingLiveViewerReplayPrismOverlayListener(
    private val controller: ShoppingLiveViewerReplayPrismOverlayViewController,
) : ShoppingLiveCustomOverlayLayout.Listener {

    override fun isLayoutToggled(): Boolean {
        // This reads isPlayerLayoutToggled, not the isToggled that the live listener uses. A null
        // value counts as not toggled.
        return controller.shoppingLiveViewerPrismOverlayViewModel.isPlayerLayoutToggled.value == true
    }

    override fun onClickPlayer(): Boolean {
        // 다시보기는 클릭 불가능
        return false
    }

    override fun onPlayerSwipeRight() {
        controller.shoppingLiveViewerPrismOverlayViewModel.onPlayerSwipeRight()
    }

    override fun getViewerRequestInfo(): ShoppingLiveViewerRequestInfo {
        return controller.shoppingLiveViewerPrismOverlayViewModel.viewerRequestInfo
    }
}
