/*
 * Passes each Boolean it receives straight to the replay controller's setIvHighlightVisibility, so
 * that flag alone decides the highlight visibility.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay

/**
 * 하이라이트 표시 유무 변경 핸들러. 하이라이트 표시 여부를 관장.
 *
 */
internal class ShoppingLiveViewerReplayHighlightVisibilityHandler(
    private val controller: ShoppingLiveViewerReplayPrismOverlayViewController,
) : Function1<Boolean, Unit> {

    override fun invoke(isHighlightVisible: Boolean) {
        applyHighlightVisibility(isHighlightVisible)
    }

    private fun applyHighlightVisibility(isHighlightVisible: Boolean) {
        controller.setIvHighlightVisibility(isHighlightVisible)
    }
}
