package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import com.naver.prismplayer.player.PrismPlayer

internal class ResolutionListShower(
    private val fragment: ShoppingLiveViewerLiveMoreBottomSheetFragment,
    private val player: PrismPlayer
) : Function0<Boolean> {
    /**
     * The device's Dolby support is read on each call rather than at construction, so it reflects
     * the current view model state.
     */
    override fun invoke(): Boolean {
        // ViewModel이 없으면 Dolby 미지원 기기로 처리
        return fragment.getSubOptionAdapter()
            .showResolutionList(player, fragment.getLiveMoreViewModel()?.isDolbySupportDevice ?: false)
    }
}
