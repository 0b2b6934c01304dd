/*
 * Boolean callback that asks the fragment's sub-option adapter to show the player's subtitle list,
 * returning the adapter's result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.showSubtitleList

internal class SubtitleListProvider(
    private val fragment: ShoppingLiveViewerReplayMoreBottomSheetFragment,
    private val player: PrismPlayer
) : () -> Boolean {

    override fun invoke(): Boolean {
        // subOptionAdapter is read from the fragment on each invoke rather than captured at
        // construction.
        return fragment.subOptionAdapter.showSubtitleList(player)
    }
}
