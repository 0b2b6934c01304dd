/*
 * Boolean callback that asks the fragment's sub-option adapter to show the player's resolution
 * list, returning the adapter's result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.replay.view

import com.naver.prismplayer.player.PrismPlayer
import com.navercorp.android.selective.livecommerceviewer.ui.live.view.showResolutionList

internal class ResolutionListProvider(
    private val fragment: ShoppingLiveViewerReplayMoreBottomSheetFragment,
    private val player: PrismPlayer
) : () -> Boolean {

    override fun invoke(): Boolean {
        // The OS PIP flag counts as true only when the view model, its isOsPip holder and its
        // value are all present and true; any null passes false.
        return fragment.subOptionAdapter.showResolutionList(player, fragment.replayMoreViewModel?.isOsPip?.value == true)
    }
}
