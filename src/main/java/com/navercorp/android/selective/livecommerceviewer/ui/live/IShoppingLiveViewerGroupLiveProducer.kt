package com.navercorp.android.selective.livecommerceviewer.ui.live

/**
 * 그룹 방송 전용 LiveData 생산자 역할을 담당한다.
 */
interface IShoppingLiveViewerGroupLiveProducer : IShoppingLiveViewerLiveDataStore {

    fun updateIsGroupLiveApiFinished(value: Boolean)

    /**
     * Null is accepted, so a missing next broadcast can be stored.
     */
    fun updateNextBroadcastId(value: Long?)
}
