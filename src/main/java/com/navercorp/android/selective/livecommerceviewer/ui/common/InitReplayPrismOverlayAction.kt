/*
 * Binds the first child of the AsyncLayout as the replay overlay view, builds a
 * ShoppingLiveViewerReplayPrismOverlayViewController from it, and registers that controller on the
 * fragment through setOverlayController.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.naver.prismplayer.ui.component.viewgroup.AsyncLayout
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerPrismComponentReplayBinding
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay.ShoppingLiveViewerReplayPrismOverlayViewController

/**
 * 리플레이용 Overlay를 초기화 및 빌드 한다
 * @param layout Overlay가 위치한 레이아웃
 */
internal class InitReplayPrismOverlayAction(
    private val layout: AsyncLayout,
    private val fragment: ShoppingLiveViewerFragment,
) : () -> Unit {

    override fun invoke() {
        // With no child at index 0, nothing is built or set.
        layout.getChildAt(0)?.let { view ->
            val binding = LayoutShoppingLiveViewerPrismComponentReplayBinding.bind(view)
            val viewLifecycleOwner = fragment.viewLifecycleOwner
            // If the fragment has no prismPlayerManager, this returns early without setting a
            // controller, because the replay controller needs one.
            val prismPlayerManager = fragment.prismPlayerManager ?: return
            fragment.setOverlayController(
                ShoppingLiveViewerReplayPrismOverlayViewController(
                    binding,
                    fragment,
                    viewLifecycleOwner,
                    prismPlayerManager
                )
            )
        }
    }

}
