package com.navercorp.android.selective.livecommerceviewer.tools.polling

/**
 * 폴링 시점을 통보받는 리스너 계약
 */
internal interface IShoppingLivePollingCallbackListener {

    /**
     * 폴링 요청 정보를 통보 받는다.
     * @param pollingType : 폴링 요청 타입
     */
    fun callBackAtPollingTime(pollingType: PollingType) = Unit
}
