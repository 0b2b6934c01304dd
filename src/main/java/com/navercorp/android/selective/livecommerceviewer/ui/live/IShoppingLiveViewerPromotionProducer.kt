package com.navercorp.android.selective.livecommerceviewer.ui.live

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult

/**
 * ShoppingLivePromotionsResult, 당첨자 데이터 관련
 */
internal interface IShoppingLiveViewerPromotionProducer :
    IShoppingLiveViewerLiveDataStore {

    /**
     * 당첨자 이벤트 노출 업데이트
     */
    fun updateShowPromotionWinnerEvent(value: ShoppingLiveViewerAnimDialogData)

    /**
     * 프로모션 결과 업데이트
     */
    fun updatePromotionResult(value: ShoppingLivePromotionsResult)

}
