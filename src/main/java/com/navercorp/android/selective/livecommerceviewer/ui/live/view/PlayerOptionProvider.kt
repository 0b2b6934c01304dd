package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.naver.prismplayer.playback.d2

/**
 * The player may be null; the fragment decides availability in that case.
 */
internal class PlayerOptionProvider(
    private val fragment: ShoppingLiveViewerLiveMoreBottomSheetFragment,
    private val player: d2?
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        return fragment.isPlayerOptionAvailable(player)
    }
}
