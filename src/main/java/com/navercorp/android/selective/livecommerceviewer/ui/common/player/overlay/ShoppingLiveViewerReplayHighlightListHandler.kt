/*
 * Forwards each highlight item list to the replay controller's submitHighlightInfoList without
 * changing it. Because it is a function of one list, it can be passed wherever such a callback is
 * expected.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

import com.navercorp.android.selective.livecommerceviewer.ui.common.recyclerview.ShoppingLiveViewerItem

/**
 * 하이라이트 정보 리스트 변경을 통보 받는 핸들러. 데이터를 업데이트.
 *
 */
internal class ShoppingLiveViewerReplayHighlightListHandler(
    private val controller: ShoppingLiveViewerReplayPrismOverlayViewController,
) : Function1<List<ShoppingLiveViewerItem<*>>, Unit> {

    override fun invoke(highlightItems: List<ShoppingLiveViewerItem<*>>) {
        submitHighlightItems(highlightItems)
    }

    private fun submitHighlightItems(highlightItems: List<ShoppingLiveViewerItem<*>>) {
        controller.submitHighlightInfoList(highlightItems)
    }
}
