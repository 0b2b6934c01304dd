/*
 * Connects the replay page's heads-up view model to the shared heads-up controller, which draws
 * layers in the binding's content layout. Each value of the view model's showHeadUpLayer stream
 * goes to showHeadsUpLayer for the view lifecycle. The base class's callbacks for a hidden layer
 * and for a clicked link go back to the same view model.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerReplayBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerHeadsUpViewController
import com.navercorp.android.selective.livecommerceviewer.ui.replay.viewmodel.ShoppingLiveViewerReplayHeadsUpViewModel

/** Shows the replay page's heads-up layers one at a time in its content layout, as the live page does. */
internal class ShoppingLiveViewerReplayHeadsUpViewController(
    binding: LayoutShoppingLiveViewerReplayBinding,
    viewModelStoreOwner: ViewModelStoreOwner,
    viewLifecycleOwner: LifecycleOwner,
) : ShoppingLiveViewerHeadsUpViewController(binding.contentLayout, viewLifecycleOwner) {

    /**
     * Fetched from the given store owner, so every holder of that owner shares this instance and
     * its showing state.
     */
    private val replayHeadsUpViewModel =
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerReplayHeadsUpViewModel::class.java]

    init {
        observe(replayHeadsUpViewModel.showHeadUpLayer, viewLifecycleOwner) { showHeadsUpLayer(it) }
    }

    /**
     * Clears the view model's showing flag once the base class has hidden the layer.
     */
    override fun onHeadsUpLayerHidden() = replayHeadsUpViewModel.updateCurrentHeadUpLayerShowing(false)

    override fun onClickHeadsUpLayerLink(url: String) = replayHeadsUpViewModel.onClickHeadUpLayerLink(url)
}
