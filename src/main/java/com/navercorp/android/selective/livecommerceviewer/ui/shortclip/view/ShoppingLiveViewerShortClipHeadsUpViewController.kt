/*
 * Connects the heads-up view model to the shared heads-up view controller. The view model's
 * showHeadsUp LiveData decides what is shown or hidden on the clip's bottom area, and the base
 * class's hide and link-click callbacks flow back into the view model. The view model comes from
 * the fragment's viewModels(), so every caller on the same fragment gets the same instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

import androidx.fragment.app.viewModels
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerShortClipBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerHeadsUpViewController
import com.navercorp.android.selective.livecommerceviewer.ui.shortclip.viewmodel.ShoppingLiveViewerShortClipHeadsUpViewModel

/**
 * Shows the short clip's heads-ups (3G/LTE, maintenance, layer notice, out of stock, reward event)
 * one at a time, as the live page does, a layer notice with its animation set; a null heads-up (the
 * page was left) clears the shown one.
 */
internal class ShoppingLiveViewerShortClipHeadsUpViewController(
    fragment: ShoppingLiveViewerFragment,
    private val shortClipBinding: LayoutShoppingLiveViewerShortClipBinding,
) : ShoppingLiveViewerHeadsUpViewController(shortClipBinding.vShortClipBottom, fragment.viewLifecycleOwner) {

    /**
     * Scoped to the fragment rather than this controller, so its state outlives a recreated view
     * and a new controller.
     */
    private val headsUpViewModel: ShoppingLiveViewerShortClipHeadsUpViewModel by fragment.viewModels()

    private val layerNoticeAnimationSet by lazy(ShoppingLiveViewerShortClipHeadsUpViewControllerLayerNoticeAnimationSet())

    init {
        // Observed with the view lifecycle owner, so updates stop when the fragment's view is
        // destroyed.
        observe(headsUpViewModel.showHeadsUp, fragment.viewLifecycleOwner) { layer ->
            layer?.let { showHeadsUpLayer(it) } ?: hideHeadsUpLayer()
            // Runs after the layer is shown and only for Notice layers; other kinds appear without
            // the animation.
            if (layer is ShoppingLiveHeadsUpLayer.Notice) shortClipBinding.vShortClipBottom.startAnimation(layerNoticeAnimationSet)
        }
    }

    /**
     * Tells the view model that the shown heads-up is gone, so it can treat the slot as free.
     */
    override fun onHeadsUpLayerHidden() = headsUpViewModel.updateCurrentHeadsUpShowing(false)

    /**
     * A link tap inside a layer heads-up goes to the view model, which handles the URL.
     */
    override fun onClickHeadsUpLayerLink(url: String) = headsUpViewModel.onClickLayerHeadsUpWithUrl(url)
}
