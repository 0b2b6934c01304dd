package com.navercorp.android.selective.livecommerceviewer.tools.polling

/**
 * PIP 폴링 매니저 계약
 */
internal interface IShoppingLiveOverlayPipPollingManager : IShoppingLivePollingManager {
    /**
     * PIP 진입 및 해제에 따라서 폴링 여부를 결정한다.
     *
     * @param isPipStartMode : PIP 진입
     */
    fun changeOverlayPipStatus(isPipStartMode: Boolean)
}
