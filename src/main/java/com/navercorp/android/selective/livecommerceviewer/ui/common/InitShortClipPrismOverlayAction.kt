/*
 * Binds the first child of the AsyncLayout as the short clip overlay view and builds a
 * ShoppingLiveViewerShortClipPrismOverlayViewController for it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import com.naver.prismplayer.ui.component.viewgroup.AsyncLayout
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerPrismComponentShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.ui.common.player.overlay.ShoppingLiveViewerShortClipPrismOverlayViewController

/**
 * 숏클립용 Overlay를 초기화 및 빌드 한다
 * @param layout Overlay가 위치한 레이아웃
 */
internal class InitShortClipPrismOverlayAction(
    private val layout: AsyncLayout,
    private val fragment: ShoppingLiveViewerFragment
) : () -> Unit {

    override fun invoke() {
        // With no child at index 0, invoke does nothing.
        layout.getChildAt(0)?.let { view ->
            val binding = LayoutShoppingLiveViewerPrismComponentShortClipBinding.bind(view)
            // The new controller is not stored or registered on the fragment here.
            ShoppingLiveViewerShortClipPrismOverlayViewController(binding, fragment, fragment.viewLifecycleOwner)
        }
    }

}
