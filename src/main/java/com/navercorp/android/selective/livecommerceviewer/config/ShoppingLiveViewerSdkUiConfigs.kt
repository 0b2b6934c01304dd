/*
 * Holds the viewer's UI settings: appearance defaults that subclasses can override (fonts, dark
 * mode, dialog and snackbar sizes, drawable and layout resources), plus feature flags read from a
 * stored ShoppingLiveCustomConfigResult. Callers hand the result in through setCustomConfigResult.
 * Every Boolean accessor then delegates to it and returns false while none is set, so those
 * features stay off until a config arrives. The two alarm snackbar builders put the channel name
 * before a shared message and stamp it with the current time.
 */
package com.navercorp.android.selective.livecommerceviewer.config

import android.graphics.Rect
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerSnackBarInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.config.ShoppingLiveCustomConfigResult
import com.navercorp.android.selective.livecommerceviewer.livesolution.ShoppingLiveUiEventListener
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveHeadsUpLayer
import java.util.Date

open class ShoppingLiveViewerSdkUiConfigs {
    /**
     * The private setter means only setCustomConfigResult can change this; while it is null every
     * flag accessor below yields false and the String accessors yield null.
     */
    var customConfigResult: ShoppingLiveCustomConfigResult? = null
        private set
    open var shoppingLiveUiEventListener: ShoppingLiveUiEventListener? = null
    open val headsUpLayerHideList: List<Class<out ShoppingLiveHeadsUpLayer>>? = null
    open val inAppPipPadding: Rect? = null
    open val hasNaverLogo: Boolean = true
    open val enableTutorial: Boolean = false
    open val useSystemFont: Boolean = false
    open val useDarkMode: Boolean = false
    open val webModalNavigationIndicator: Pair<Int, Int> = Pair(R.drawable.a4, R.drawable.Z3)
    /**
     * Converted from 2 dp to pixels once, when the instance is built, whereas
     * snackBarMarginBottomDp and dialogCornerRadiusDp stay in dp for the caller to convert.
     */
    open val viewerFragmentPagerMargin: Int = 2.dpToPx()
    open val snackBarMarginBottomDp: Int = 70
    open val dialogBackgroundResId: Int = R.drawable.W9
    open val dialogCornerRadiusDp: Int = 24
    open val dialogHeaderLetterSpacing: Float = -0.03f
    open val dialogMultiOptionResId: Int = R.drawable.H9
    open val reportDialogLayoutResId: Int = R.layout.V0
    open val reportDialogOptionResId: Int = R.drawable.I9
    open val reportReasonBackgroundOnResId: Int = R.drawable.sa
    open val optionSelectResId: Int = R.drawable.Z2

    /**
     * Can be called again to swap configs, or with null to drop back to the all-false defaults.
     */
    fun setCustomConfigResult(customConfigResult: ShoppingLiveCustomConfigResult?) {
        this.customConfigResult = customConfigResult
    }

    /**
     * Each Boolean accessor follows this pattern: the safe call gives null when no config is set,
     * and the elvis turns that into false; a few, such as isExternalProductDetailNeedToLogin and
     * isChatWriteNeedToLogin, read a property instead of calling a method.
     */
    fun isPipEnable(): Boolean = customConfigResult?.isPipEnable() ?: false

    fun isExternalProductDetailNeedToLogin(): Boolean =
        customConfigResult?.isExternalProductDetailNeedToLogin ?: false

    fun isSolutionWatermarkShow(): Boolean = customConfigResult?.isSolutionWatermarkShow() ?: false

    fun isLikeNeedToLogin(): Boolean = customConfigResult?.isLikeNeedToLogin() ?: false

    fun isReplayButtonShow(): Boolean = customConfigResult?.isReplayButtonShow() ?: false

    fun isOtherLivesButtonEnable(): Boolean = customConfigResult?.isOtherLivesButtonEnable() ?: false

    fun isContentLayerRightEnable(): Boolean = customConfigResult?.isContentLayerRightEnable() ?: false

    fun isContentLayerCloseEnable(): Boolean = customConfigResult?.isContentLayerCloseEnable() ?: false

    fun isShareEnable(): Boolean = customConfigResult?.isShareEnable() ?: false

    fun isBroadcastReportEnable(): Boolean = customConfigResult?.isBroadcastReportEnable() ?: false

    fun isBroadcastReportNeedToLogin(): Boolean = customConfigResult?.isBroadcastReportNeedToLogin() ?: false

    fun isChatReportEnable(): Boolean = customConfigResult?.isChatReportEnable() ?: false

    fun isChatReportNeedToLogin(): Boolean = customConfigResult?.isChatReportNeedToLogin() ?: false

    fun isChatWriteNeedToLogin(): Boolean = customConfigResult?.isChatWriteNeedToLogin ?: false

    fun isDurationRewardEnable(): Boolean = customConfigResult?.isDurationRewardEnable() ?: false

    fun isCartShow(): Boolean = customConfigResult?.isCartShow() ?: false

    fun isCommentEnable(): Boolean = customConfigResult?.isCommentEnable() ?: false

    fun isCouponDownloadEnable(): Boolean = customConfigResult?.isCouponDownloadEnable() ?: false

    fun isChannelProfileShow(): Boolean = customConfigResult?.isChannelProfileShow() ?: false

    fun isChannelProfileLinkShow(): Boolean = customConfigResult?.isChannelProfileLinkShow() ?: false

    fun isPromotionEventEnable(): Boolean = customConfigResult?.isPromotionEventEnable() ?: false

    fun isPromotionBannerEnable(): Boolean = customConfigResult?.isPromotionBannerEnable() ?: false

    fun isPromotionSavingEnable(): Boolean = customConfigResult?.isPromotionSavingEnable() ?: false

    /**
     * Null both when no config is set and when the config has no link, so callers cannot tell the
     * two cases apart.
     */
    fun getServiceLogLink(): String? = customConfigResult?.getServiceLogLink()

    /**
     * isShortClip is passed through so the config picks which swipe setting applies; with no
     * config swiping is off.
     */
    fun isSwipeEnable(isShortClip: Boolean): Boolean {
        return customConfigResult?.isSwipeEnable(isShortClip) ?: false
    }

    /**
     * Null without a config, leaving the pager type to whatever default the caller uses.
     */
    fun getSwipePagerType(isShortClip: Boolean): String? {
        return customConfigResult?.getSwipePagerType(isShortClip)
    }

    fun getSwipeSortType(isShortClip: Boolean): String? {
        return customConfigResult?.getSwipeSortType(isShortClip)
    }

    /**
     * Uses string resource V8 as the message; a null, empty or whitespace-only name gives the bare
     * text, otherwise the name plus a space is put in front, so "Shop" yields "Shop " followed by
     * that text. The time is the current moment formatted by getYyyyMDHMmA.
     */
    internal open fun getAlarmOnSnackBarInfo(channelName: String?): ShoppingLiveViewerSnackBarInfo {
        return ShoppingLiveViewerSnackBarInfo(
            message = channelName.let {
                if (it.isNullOrBlank()) {
                    ResourceUtils.getString(R.string.V8)
                } else {
                    it + " " + ResourceUtils.getString(R.string.V8)
                }
            },
            time = ShoppingLiveViewerDateUtil.getYyyyMDHMmA(Date())
        )
    }

    /**
     * Works the same as getAlarmOnSnackBarInfo but with string resource T8, including the
     * blank-name fallback and the timestamp taken at call time.
     */
    internal open fun getAlarmOffSnackBarInfo(channelName: String?): ShoppingLiveViewerSnackBarInfo {
        return ShoppingLiveViewerSnackBarInfo(
            message = channelName.let {
                if (it.isNullOrBlank()) {
                    ResourceUtils.getString(R.string.T8)
                } else {
                    it + " " + ResourceUtils.getString(R.string.T8)
                }
            },
            time = ShoppingLiveViewerDateUtil.getYyyyMDHMmA(Date())
        )
    }
}
