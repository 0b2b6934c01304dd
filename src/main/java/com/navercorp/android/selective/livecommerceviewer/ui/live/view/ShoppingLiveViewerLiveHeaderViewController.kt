/*
 * Wires the live header's three buttons and the more button's visibility. Each view model comes
 * from the same ViewModelStoreOwner, so state is shared with every other controller built on that
 * owner. The close path asks ShoppingLiveViewerRecommendPopupViewModel first and only navigates
 * back when it declines. init sets up clicks, then accessibility, then observers.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.clickWithThrottle
import com.navercorp.android.selective.livecommerceviewer.tools.extension.getString2
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setVisibilityTrueVisible
import com.navercorp.android.selective.livecommerceviewer.tools.utils.AccessibilityDelegateTypes
import com.navercorp.android.selective.livecommerceviewer.tools.utils.setAccessibilityDelegate
import com.navercorp.android.selective.livecommerceviewer.ui.common.recommendpopup.ShoppingLiveViewerRecommendPopupViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveMoreViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveToolTipViewModel
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveViewModel

/**
 * The live page's header buttons: more opens the more sheet, the recommend icon its tool tip, and
 * close asks the recommend popup first (a live's first close shows it) before leaving the viewer.
 */
internal class ShoppingLiveViewerLiveHeaderViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) {
    /**
     * Lazy lookups: each view model is fetched on its first use, not at construction.
     */
    private val liveViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveViewModel::class.java]
    }
    private val liveMoreViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveMoreViewModel::class.java]
    }
    private val liveToolTipViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveToolTipViewModel::class.java]
    }
    private val recommendPopupViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerRecommendPopupViewModel::class.java]
    }

    /**
     * The three header views are read eagerly from the portrait header binding.
     */
    private val ivMore: ImageView = binding.headerBinding.headerPortrait.ivMore
    private val ivRecommend: ImageView = binding.headerBinding.headerPortrait.ivRecommend
    private val ivClose: ImageView = binding.headerBinding.headerPortrait.ivClose

    init {
        initViews()
        initAccessibility()
        initObservers()
    }

    private fun initViews() {
        // Every button uses a throttled click, so rapid taps do not double-fire.
        ivMore.clickWithThrottle { liveMoreViewModel.onClickMore() }
        ivRecommend.clickWithThrottle { liveToolTipViewModel.onClickRecommend() }
        ivClose.clickWithThrottle { onClickClose() }
    }

    /**
     * True from handleCloseClick means the popup request owns this close: the popup or the view
     * model's own finish ends it. False falls through to a normal back navigation.
     */
    private fun onClickClose() {
        if (!recommendPopupViewModel.handleCloseClick()) {
            liveViewModel.navigateBack()
        }
    }

    private fun initAccessibility() {
        ivClose.run {
            // Only close and more get descriptions and a button role with an extra string; the
            // recommend icon gets neither here.
            contentDescription = getString2(R.string.a4)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.b4)
        }
        ivMore.run {
            contentDescription = getString2(R.string.c4)
            setAccessibilityDelegate(AccessibilityDelegateTypes.BUTTON, R.string.d4)
        }
    }

    private fun initObservers() {
        // The more button is shown or hidden as the more view model says, for the view lifecycle.
        observe(liveMoreViewModel.isMoreButtonVisible, viewLifecycleOwner) { isVisible -> ivMore.setVisibilityTrueVisible(isVisible) }
    }
}
