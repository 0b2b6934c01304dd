/*
 * Zero-argument Boolean callback that asks the replay more bottom sheet fragment whether live edge
 * is enabled for the stored player manager.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.navercorp.android.selective.livecommerceviewer.prismplayer.ShoppingLivePrismPlayerManager

internal class LiveEdgeStateProvider(
    private val fragment: ShoppingLiveViewerReplayMoreBottomSheetFragment,
    private val prismPlayerManager: ShoppingLivePrismPlayerManager
) : () -> Boolean {

    override fun invoke(): Boolean {
        // The check runs again on each invoke, so the answer follows the fragment's current state.
        return fragment.isLiveEdgeEnabled(prismPlayerManager)
    }
}
