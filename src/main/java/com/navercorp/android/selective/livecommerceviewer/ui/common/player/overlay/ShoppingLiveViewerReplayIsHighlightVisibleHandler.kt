/*
 * Passes each highlight-visible flag it receives, unchanged, to the replay controller's
 * onChangeIsHighlightVisible, so the controller handles any reaction to the change.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

/**
 * 하이라이트 표시 유무를 통보 받는 옵저버
 *
 */
internal class ShoppingLiveViewerReplayIsHighlightVisibleHandler(
    private val controller: ShoppingLiveViewerReplayPrismOverlayViewController,
) : Function1<Boolean, Unit> {

    override fun invoke(isHighlightVisible: Boolean) {
        notifyHighlightVisibleChanged(isHighlightVisible)
    }

    private fun notifyHighlightVisibleChanged(isHighlightVisible: Boolean) {
        controller.onChangeIsHighlightVisible(isHighlightVisible)
    }
}
