/*
 * Binds the first child of the AsyncLayout as the live overlay view and builds a
 * ShoppingLiveViewerLivePrismOverlayViewController for it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.naver.prismplayer.ui.component.viewgroup.AsyncLayout
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerPrismComponentLiveBinding
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay.ShoppingLiveViewerLivePrismOverlayViewController

/**
 * 라이브용 Overlay를 초기화 및 빌드 한다
 * @param layout Overlay가 위치한 레이아웃
 */
internal class InitLivePrismOverlayAction(
    private val layout: AsyncLayout,
    private val fragment: ShoppingLiveViewerFragment,
) : () -> Unit {

    override fun invoke() {
        // With no child at index 0, invoke does nothing.
        layout.getChildAt(0)?.let { view ->
            val binding = LayoutShoppingLiveViewerPrismComponentLiveBinding.bind(view)
            // The new controller is not kept here, and viewLifecycleOwner throws if the fragment
            // view has not been created.
            ShoppingLiveViewerLivePrismOverlayViewController(binding, fragment, fragment.viewLifecycleOwner)
        }
    }

}
