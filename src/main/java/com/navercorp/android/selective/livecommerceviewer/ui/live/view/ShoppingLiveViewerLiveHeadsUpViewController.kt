/*
 * Adapts the shared heads-up controller to the live page: the base class gets the first layout of
 * the binding as its layer container. This class observes the live heads-up view model and passes
 * each layer to showHeadsUpLayer. The base class's hooks are overridden to forward hide and tap
 * callbacks back to that view model.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerHeadsUpViewController
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveHeadsUpViewModel

/**
 * Shows the live page's heads-up layers one at a time in the layer container. Taps go to the
 * view model (links, promotions).
 */
internal class ShoppingLiveViewerLiveHeadsUpViewController(
    binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    viewLifecycleOwner: LifecycleOwner,
) : ShoppingLiveViewerHeadsUpViewController(binding.firstLayout, viewLifecycleOwner) {

    /**
     * Resolved from the store owner on first use, which is this class's init.
     */
    private val liveHeadsUpViewModel: ShoppingLiveViewerLiveHeadsUpViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveHeadsUpViewModel::class.java]
    }

    init {
        // Subclass init runs after the base constructor, so the container and lifecycle are
        // already set when layers start arriving.
        observe(liveHeadsUpViewModel.showHeadsUpLayer, viewLifecycleOwner) { showHeadsUpLayer(it) }
    }

    /**
     * Tells the view model no layer is showing any more once the base reports the current one
     * hidden.
     */
    override fun onHeadsUpLayerHidden() = liveHeadsUpViewModel.updateCurrentHeadsUpLayerShowing(false)

    /**
     * Link and promotion taps are passed on unchanged; the view model decides what each one does.
     */
    override fun onClickHeadsUpLayerLink(url: String) = liveHeadsUpViewModel.onClickHeadsUpLayerLink(url)

    override fun onClickPromotionStart(layer: ShoppingLiveHeadsUpLayer.PromotionStart) =
        liveHeadsUpViewModel.onClickPromotionStart(layer)

    override fun onClickPromotionIsNotWinner(layer: ShoppingLiveHeadsUpLayer.PromotionIsNotWinner) =
        liveHeadsUpViewModel.onClickPromotionIsNotWinner(layer)
}
