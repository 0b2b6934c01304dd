/*
 * Callback that has the fragment's sub-option adapter show the subtitle list for a fixed player
 * and returns the adapter's Boolean result.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.naver.prismplayer.player.PrismPlayer

internal class SubtitleListShower(
    private val fragment: ShoppingLiveViewerLiveMoreBottomSheetFragment,
    private val player: PrismPlayer
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return fragment.getSubOptionAdapter().showSubtitleList(player)
    }
}
