/*
 * Swaps a single heads-up view in and out of one container and times it on the view lifecycle. A
 * layer is hidden either by its own timer or by a tap, and both paths go through the same hide
 * step, which clears the container and then notifies the subclass. Subclasses supply the link and
 * promotion handlers.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows a page's heads-up layers one at a time: each layer the page's heads-up view model
 * publishes is bound into the layer container for a while, then removed, and the view model is
 * told so that it publishes the next queued one. A notice's link goes to the view model.
 */
internal abstract class ShoppingLiveViewerHeadsUpViewController(
    private val layoutHeadsUp: ViewGroup,
    private val viewLifecycleOwner: LifecycleOwner,
) {
    companion object {
        /**
         * Each call to show restarts this five-second count for the new layer.
         */
        private const val HEADS_UP_LAYER_SHOWING_MILLIS = 5_000L
    }

    /**
     * The pending auto-hide for the layer now shown; it is null once the layer has been hidden.
     */
    private var hideJob: Job? = null

    /** The layer is gone: the view model may publish the next one. */
    protected abstract fun onHeadsUpLayerHidden()

    protected abstract fun onClickHeadsUpLayerLink(url: String)

    /**
     * The default does nothing, so a tap on this layer only closes it.
     */
    protected open fun onClickPromotionStart(layer: ShoppingLiveHeadsUpLayer.PromotionStart) = Unit

    protected open fun onClickPromotionIsNotWinner(layer: ShoppingLiveHeadsUpLayer.PromotionIsNotWinner) = Unit

    protected fun showHeadsUpLayer(layer: ShoppingLiveHeadsUpLayer) {
        val view = bindHeadsUpLayer(layer)
        layoutHeadsUp.removeAllViews()
        layoutHeadsUp.addView(view)
        // Cancelling first keeps an old timer from cutting the new layer short: if A is shown at 0
        // s and B at 3 s, A's timer would otherwise hide B at 5 s, after only 2 s.
        hideJob?.cancel()
        // A lifecycle-scoped job is cancelled when the view lifecycle ends, so a late timer never
        // touches a destroyed view.
        hideJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(HEADS_UP_LAYER_SHOWING_MILLIS)
            hideHeadsUpLayer()
        }
    }

    protected fun hideHeadsUpLayer() {
        // After a tap, this stops the pending timer from running a second hide and notifying the
        // view model twice.
        hideJob?.cancel()
        hideJob = null
        layoutHeadsUp.removeAllViews()
        // The container is already empty here, so a layer published in response is added to a
        // clean container.
        onHeadsUpLayerHidden()
    }

    /** A tap on a layer's body closes it; the promotion layers open their page first. */
    private fun bindHeadsUpLayer(layer: ShoppingLiveHeadsUpLayer): View {
        val parent = layoutHeadsUp
        val close = { hideHeadsUpLayer() }
        return when (layer) {
            is ShoppingLiveHeadsUpLayer.Notice ->
                layer.bindView(parent, { url -> onClickHeadsUpLayerLink(url) }, close)
            is ShoppingLiveHeadsUpLayer.PromotionStart -> layer.bindView(parent) {
                // The handler runs before close, so it acts before the view model is told to
                // publish the next layer.
                onClickPromotionStart(layer)
                close()
            }
            is ShoppingLiveHeadsUpLayer.PromotionIsNotWinner -> layer.bindView(parent) {
                onClickPromotionIsNotWinner(layer)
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
