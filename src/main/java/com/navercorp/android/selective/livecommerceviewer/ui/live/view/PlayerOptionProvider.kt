/*
 * Callback that asks the bottom sheet fragment whether player options are available for the player
 * it holds, which may be null.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.naver.prismplayer.player.PrismPlayer

internal class PlayerOptionProvider(
    private val fragment: ShoppingLiveViewerLiveMoreBottomSheetFragment,
    private val player: PrismPlayer?
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return fragment.isPlayerOptionAvailable(player)
    }
}
