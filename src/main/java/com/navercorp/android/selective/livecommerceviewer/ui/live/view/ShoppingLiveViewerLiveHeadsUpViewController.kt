package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerLiveBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.observe
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer
import com.navercorp.android.selective.livecommerceviewer.ui.live.viewmodel.ShoppingLiveViewerLiveHeadsUpViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the live page's heads-up layers one at a time: each layer the heads-up view model
 * publishes is bound into the layer container for a while, then removed, and the view model is
 * told so that it publishes the next queued one. Taps go to the view model (links, promotions).
 */
internal class ShoppingLiveViewerLiveHeadsUpViewController(
    private val binding: LayoutShoppingLiveViewerLiveBinding,
    private val viewModelStoreOwner: ViewModelStoreOwner,
    private val viewLifecycleOwner: LifecycleOwner,
) {
    companion object {
        private const val HEADS_UP_LAYER_SHOWING_MILLIS = 5_000L
    }

    private val layoutHeadsUp: ViewGroup by lazy { binding.firstLayout }

    private val liveHeadsUpViewModel: ShoppingLiveViewerLiveHeadsUpViewModel by lazy {
        ViewModelProvider(viewModelStoreOwner)[ShoppingLiveViewerLiveHeadsUpViewModel::class.java]
    }

    private var hideJob: Job? = null

    init {
        observe(liveHeadsUpViewModel.showHeadsUpLayer, viewLifecycleOwner) { showHeadsUpLayer(it) }
    }

    private fun showHeadsUpLayer(layer: ShoppingLiveHeadsUpLayer) {
        val view = bindHeadsUpLayer(layer)
        layoutHeadsUp.removeAllViews()
        layoutHeadsUp.addView(view)
        hideJob?.cancel()
        hideJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(HEADS_UP_LAYER_SHOWING_MILLIS)
            hideHeadsUpLayer()
        }
    }

    private fun hideHeadsUpLayer() {
        hideJob?.cancel()
        hideJob = null
        layoutHeadsUp.removeAllViews()
        liveHeadsUpViewModel.updateCurrentHeadsUpLayerShowing(false)
    }

    /** A tap on a layer's body closes it; the promotion layers open their page first. */
    private fun bindHeadsUpLayer(layer: ShoppingLiveHeadsUpLayer): View {
        val parent = layoutHeadsUp
        val close = { hideHeadsUpLayer() }
        return when (layer) {
            is ShoppingLiveHeadsUpLayer.Notice ->
                layer.bindView(parent, { url -> liveHeadsUpViewModel.onClickHeadsUpLayerLink(url) }, close)
            is ShoppingLiveHeadsUpLayer.PromotionStart -> layer.bindView(parent) {
                liveHeadsUpViewModel.onClickPromotionStart(layer)
                close()
            }
            is ShoppingLiveHeadsUpLayer.PromotionIsNotWinner -> layer.bindView(parent) {
                liveHeadsUpViewModel.onClickPromotionIsNotWinner(layer)
                close()
            }
            is ShoppingLiveHeadsUpLayer.RewardNotice -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.RebateNotice -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.OutOfStock -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.Chat -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.SubtitleAlert -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.PromotionBlind -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.PromotionZeroParticipants -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.ShortClipRewards -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.MaintenanceNotice -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.DolbyVision -> layer.bindView(parent, close)
            is ShoppingLiveHeadsUpLayer.DailyData -> layer.bindView(parent, close)
        }
    }
}
