/*
 * Builds preference key names and removal patterns. Several keys embed today's date from
 * ShoppingLiveViewerDateUtil, so a stored value applies only to the day it was written, and the
 * next day's key starts out absent. The regex helpers match the same prefix followed by any date
 * other than today's, which lets stale daily entries be found for removal. Other keys are plain
 * constants, or are suffixed with the user result id.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.preference

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ShoppingLiveViewerDateUtil
import java.util.Date

object ShoppingLiveViewerPreferenceKey {
    private const val VIEWER_AGREEMENT = "viewerAgreement_"

    const val PV_STATISTICS = "pvStatistics"
    const val VIEWER_TUTORIAL_SHOW = "viewerTutorialShow"

    private const val VIEWER_SL_CTX = "ViewerSlCtx_"

    const val LIVE_SOLUTION_NNB = "liveSolutionNnb"
    const val EXTERNAL_TOKEN = "externalToken"
    const val EXTERNAL_USER_ESUK = "esuk"
    const val EXTERNAL_PRODUCT_ITEM_CLICKED = "externalProductItemClicked"
    const val SHOW_SWIPE_GUIDE = "showSwipeGuide"

    private const val RECOMMEND_POPUP = "recommendPopup"

    const val REWARD_START = "reward_start"

    private const val EVENT_BANNER = "eventBanner"

    const val SHORTCLIP_REPLY_ALARM = "shortclipReplyAlarm"

    fun getDailyDataHeadsUpLayerKey(): String {
        // A new key each day, so a flag stored under it is unset again the next day.
        return "dailyData_${ShoppingLiveViewerDateUtil.getYyyyMmDd()}"
    }

    fun getDailyRewardStartHeadsUpKey(): String {
        // Unlike the other daily keys, no underscore separates the prefix from the date, so the
        // key is "reward_start" followed directly by the date.
        return "$REWARD_START${ShoppingLiveViewerDateUtil.getYyyyMmDd()}"
    }

    fun getEventBannerKey(id: Long): String {
        return "${EVENT_BANNER}_${ShoppingLiveViewerDateUtil.getYyyyMmDd()}_$id"
    }

    fun getEventBannerRemoveRegex(): Regex {
        // The negative lookahead matches "eventBanner_" only when today's date does not follow it;
        // with today as D, "eventBanner_D_7" is left alone, while a key with an earlier date
        // matches.
        return Regex("${EVENT_BANNER}_(?!${ShoppingLiveViewerDateUtil.getYyyyMmDd()})")
    }

    fun getRecommendPopupKey(viewerType: String): String {
        // Uses getYyyyMmDd(Date()) rather than getYyyyMmDd(), so the popup key is per viewer
        // type and per day.
        return "${RECOMMEND_POPUP}_${viewerType}_${ShoppingLiveViewerDateUtil.getYyyyMmDd(Date())}"
    }

    fun getShortClipReplyAlertKey(): String {
        return "${SHORTCLIP_REPLY_ALARM}_${ShoppingLiveViewerDateUtil.getYyyyMmDd()}"
    }

    fun getShortClipReplyAlertRemoveRegex(): Regex {
        // Same pattern as the event banner regex, applied to the short clip reply keys so that
        // earlier days' entries match.
        return Regex("${SHORTCLIP_REPLY_ALARM}_(?!${ShoppingLiveViewerDateUtil.getYyyyMmDd()})")
    }

    fun getViewerAgreementKey(): String {
        // One agreement key per user result id, so each user's agreement is stored separately.
        return "$VIEWER_AGREEMENT${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}"
    }

    fun getViewerSlCtxKey(): String {
        // Returns the bare prefix with no suffix, so every caller shares one key.
        return VIEWER_SL_CTX
    }
}
