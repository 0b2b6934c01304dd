/*
 * Adds one write operation, for the alarm flag, to the viewer data store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

/**
 * 라이브뷰어에서 [ShoppingLiveViewerDataStore]의 데이터를 업데이트
 */
interface IShoppingLiveViewerCommonAlarmProducer : IShoppingLiveViewerDataStore {

    fun updateIsAlarmOn(value: Boolean)

}
