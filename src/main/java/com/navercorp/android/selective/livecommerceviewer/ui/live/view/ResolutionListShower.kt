package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.naver.prismplayer.playback.d2

internal class ResolutionListShower(
    private val fragment: ShoppingLiveViewerLiveMoreBottomSheetFragment,
    private val player: d2
) : Function0<Boolean> {
    /**
     * The OS PiP flag is read on each call rather than at construction, so it reflects the current
     * view model state.
     */
    override fun invoke(): Boolean {
        // ViewModel이 없으면 OS PiP가 아닌 것으로 처리
        return fragment.getSubOptionAdapter()
            .showResolutionList(player, fragment.getLiveMoreViewModel()?.isOsPip() ?: false)
    }
}
