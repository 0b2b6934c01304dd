/*
 * Adds write operations to the viewer data store for modal, page selection, swipe guide, toggle,
 * configuration and user state, while readers observe the matching LiveData on the store.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.base

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerUserResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveInitConfigurationResult

/**
 * 라이브뷰어에서 [ShoppingLiveViewerDataStore]의 데이터를 업데이트
 */
interface IShoppingLiveViewerCommonProducer : IShoppingLiveViewerDataStore {

    fun updateIsModalOpened(value: Boolean)

    /**
     * Accepts null, matching the nullable type of the store's initConfigurationResult LiveData.
     */
    fun updateInitConfigurationResult(value: ShoppingLiveInitConfigurationResult?)

    fun updateIsPageSelected(value: Boolean)

    fun updateIsSwipeGuideVisible(value: Boolean)

    fun updateIsToggled(value: Boolean)

    fun updateUserResult(value: ShoppingLiveViewerUserResult?)

}
