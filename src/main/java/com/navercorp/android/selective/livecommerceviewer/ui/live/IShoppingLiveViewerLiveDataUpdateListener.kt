/*
 * Lists callbacks for live-viewer data updates, extending the common update listener. Every method
 * has an empty default body, so an implementer overrides only the updates it handles and silently
 * ignores the rest.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLivePromotionsResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.liveinforesult.ShoppingLiveViewerLiveInfoResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParams
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraRequestParamsType
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.ui.common.base.IShoppingLiveViewerDataUpdateListener

interface IShoppingLiveViewerLiveDataUpdateListener : IShoppingLiveViewerDataUpdateListener {
    fun onUpdateIsAlarmOnByUserEvent(isFromCouponModal: Boolean) {}

    fun onUpdateClearNotificationBannerActionEvent(action: (() -> Unit)?) {}

    /**
     * Delivers the extra result with the params it was requested with, the polling flag and a
     * polling start time that may be null.
     */
    fun onUpdateLiveExtraResult(
        value: ShoppingLiveExtraResult,
        requestParams: ShoppingLiveExtraRequestParams,
        isPollingMode: Boolean,
        pollingModeStartTime: Long?,
    ) {
    }

    /**
     * isFirst lets an implementer treat the first delivered result apart from later ones.
     */
    fun onUpdateLiveInfoResult(
        value: ShoppingLiveViewerLiveInfoResult,
        isFirst: Boolean,
    ) {}

    fun onUpdatePromotionResult(value: ShoppingLivePromotionsResult) {}

    fun onUpdateIsLiveTimeMachineFinishViewVisible(value: Boolean) {}

    fun onUpdateShowPromotionWinnerEvent(value: ShoppingLiveViewerAnimDialogData) {}

    fun onUpdateShowWatchingRewardEvent(value: String) {}

    fun onUpdateIsLandscapePossible(value: Boolean) {}

    fun onUpdateIsWriteChatMode(value: Boolean) {}

    fun onUpdateIsChatFolded(value: Boolean) {}

    fun onUpdateIsReplyBannerVisible(value: Boolean) {}

    /**
     * The default body drops the callback, so it is never invoked unless an implementer overrides
     * this and calls it.
     */
    fun onUpdateOnClickLoungeOnlyCouponDownloadBtnEvent(doOnLoungeRegistered: () -> Unit) {}

    fun onUpdateShowLoungeRegisterWebViewEvent() {}

    fun onUpdateNoticeHeadsUpShownEvent() {}

    /**
     * By default nothing is fetched; an implementer must override this to act on the requested
     * params type.
     */
    fun onUpdateRequestLiveExtrasEvent(requestParamsType: ShoppingLiveExtraRequestParamsType) {}
}
