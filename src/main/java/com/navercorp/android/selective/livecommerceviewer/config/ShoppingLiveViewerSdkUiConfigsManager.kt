/*
 * Holds one process-wide ShoppingLiveViewerSdkUiConfigs and exposes its values as properties and
 * checks for the viewer. Every getter reads the current object on each call, so nothing is cached,
 * and after init replaces the object all later reads see the host's values. Requests to the host
 * app, such as opening one of its own pages, go through the configs' optional listener, which may
 * be absent.
 */
package com.navercorp.android.selective.livecommerceviewer.config

import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer

/**
 * NOTE: SDK 내부 클래스/객체는 반드시 internal 로 사용
 *
 * Process-wide holder of the host app's UI configs (ShoppingLiveViewerSdkUiConfigs) given at
 * start; the viewer reads its UI switches here. Before start the defaults of
 * ShoppingLiveViewerNaverUiConfigs apply.
 */
object ShoppingLiveViewerSdkUiConfigsManager {

    /**
     * Used until init is called. init replaces the whole object rather than merging, so none of
     * these values survive once a host's configs are set.
     */
    private var uiConfigs: ShoppingLiveViewerSdkUiConfigs = ShoppingLiveViewerNaverUiConfigs()

    /**
     * Called from the SDK manager's init on every start, so the configs of the most recent start
     * win.
     */
    fun init(uiConfigs: ShoppingLiveViewerSdkUiConfigs) {
        this.uiConfigs = uiConfigs
    }

    fun getUiConfigs(): ShoppingLiveViewerSdkUiConfigs = uiConfigs

    /**
     * Like every property below, this reads through to the current uiConfigs on each access.
     */
    val useSystemFont: Boolean
        get() = uiConfigs.useSystemFont

    val dialogCornerRadiusDp: Int
        get() = uiConfigs.dialogCornerRadiusDp

    val dialogHeaderLetterSpacing: Float
        get() = uiConfigs.dialogHeaderLetterSpacing

    val dialogMultiOptionResId: Int
        get() = uiConfigs.dialogMultiOptionResId

    val reportDialogLayoutResId: Int
        get() = uiConfigs.reportDialogLayoutResId

    val reportDialogOptionResId: Int
        get() = uiConfigs.reportDialogOptionResId

    val reportReasonBackgroundOnResId: Int
        get() = uiConfigs.reportReasonBackgroundOnResId

    val optionSelectResId: Int
        get() = uiConfigs.optionSelectResId

    /** Asks the host app to open a page of its own (cart, login, service pages). */
    fun onServiceAppWebViewOpenRequested(url: String) {
        // When no listener is set, the request is dropped without error.
        uiConfigs.shoppingLiveUiEventListener?.onServiceAppWebViewOpenRequested(url)
    }

    /** A heads-up layer type the host app asked to hide is not shown. */
    fun isHideHeadsUpLayer(layer: ShoppingLiveHeadsUpLayer): Boolean =
        uiConfigs.headsUpLayerHideList?.any { it.isInstance(layer) } ?: false

    fun isPipEnable(): Boolean = uiConfigs.isPipEnable()

    /**
     * Coupon visibility follows the configs' coupon-download switch.
     */
    fun isCouponShow(): Boolean = uiConfigs.isCouponDownloadEnable()

    /**
     * The short-clip flag lets the configs answer differently for short clips and broadcasts. The
     * pager type and sort type below take the flag the same way.
     */
    fun isSwipeEnable(isShortClip: Boolean): Boolean = uiConfigs.isSwipeEnable(isShortClip)

    fun getSwipePagerType(isShortClip: Boolean): String? = uiConfigs.getSwipePagerType(isShortClip)

    fun getSwipeSortType(isShortClip: Boolean): String? = uiConfigs.getSwipeSortType(isShortClip)

    fun isPromotionSavingEnable(): Boolean = uiConfigs.isPromotionSavingEnable()

    fun isPromotionEventEnable(): Boolean = uiConfigs.isPromotionEventEnable()

    fun isChatReportEnable(): Boolean = uiConfigs.isChatReportEnable()

    fun isChatReportNeedToLogin(): Boolean = uiConfigs.isChatReportNeedToLogin()

    fun isChannelProfileShow(): Boolean = uiConfigs.isChannelProfileShow()

    fun isShareEnable(): Boolean = uiConfigs.isShareEnable()

    fun isLikeNeedToLogin(): Boolean = uiConfigs.isLikeNeedToLogin()

    fun isExternalProductDetailNeedToLogin(): Boolean = uiConfigs.isExternalProductDetailNeedToLogin()

    fun isDurationRewardEnable(): Boolean = uiConfigs.isDurationRewardEnable()

    fun isChatWriteNeedToLogin(): Boolean = uiConfigs.isChatWriteNeedToLogin()

    fun isCartShow(): Boolean = uiConfigs.isCartShow()

    fun isBroadcastReportEnable(): Boolean = uiConfigs.isBroadcastReportEnable()

    fun isBroadcastReportNeedToLogin(): Boolean = uiConfigs.isBroadcastReportNeedToLogin()
}
