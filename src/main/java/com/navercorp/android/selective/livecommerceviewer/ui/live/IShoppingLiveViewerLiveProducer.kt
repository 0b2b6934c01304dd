package com.navercorp.android.selective.livecommerceviewer.ui.live

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerCommonProducer

/**
 * UI update 를 제공합니다.
 */
interface IShoppingLiveViewerLiveProducer : IShoppingLiveViewerLiveDataStore,
    IShoppingLiveViewerCommonProducer {

    /**
     * Sets whether the live viewer may switch to landscape. The value is taken as given, and this
     * interface adds no rule of its own about orientation.
     */
    fun updateIsLandscapePossible(value: Boolean)

    /**
     * 라이브 채널 상태 업데이트
     */
    fun updateLiveStatus(value: ShoppingLiveStatus?)

    /**
     * 이전 라이브 상태 업데이트
     */
    fun updatePreviousLiveStatus(value: ShoppingLiveStatus?)

    /**
     * LiveInfo의 ExtraResult 를 업데이트 합니다.
     */
    fun updateLiveExtraResult(
        value: ShoppingLiveExtraResult?,
        requestParams: ShoppingLiveExtraRequestParams?,
        isPollingMode: Boolean,
        pollingModeStartTime: Long?
    )

    /**
     * 타임머신 종료 뷰 표시 업데이트
     */
    fun updateIsLiveTimeMachineFinishViewVisible(value: Boolean)

    /**
     * 간단 라이브 정보 업데이트
     */
    fun updateLiveInfoResult(value: ShoppingLiveViewerLiveInfoResult?)


    /**
     * 답글 배너 표시 상태 업데이트
     */
    fun updateIsReplyBannerVisible(value: Boolean)

}
