/*
 * Short-form polling follows page selection and explicit start and stop calls. Intervals are set
 * separately for each ShortFormPollingType.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.polling

/**
 * 숏폼 상품 모듈의 폴링 매니저 계약
 */
internal interface IShoppingLiveViewerShortFormPollingManager {

    /** The server's interval of [type] (null keeps the one known before). */
    fun updatePollingInterval(type: ShortFormPollingType, intervalMs: Long?)

    fun onPageSelected()

    fun onPageNotSelected()

    fun startPolling()

    fun stopPolling()
}
