/*
 * Provides typed accessors over DefaultPreference. Objects such as the agreements and the slCtx
 * are stored as Gson JSON strings and read back through fromJson, which gives null for blank or
 * unparsable text. Flags are plain booleans, stored under fixed keys or under keys from
 * ShoppingLiveViewerPreferenceKey. The slCtx checks build on one another: isValidSlCtx uses
 * hasSlCtxData and isSlCtxExpired, and each of these re-reads and re-parses the stored JSON on
 * every call. The session id is renewed lazily, only when it is read.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.preference

import com.google.gson.Gson
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementLocalInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerAgreementResult
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerExternalLinkTrackResult
import java.util.UUID

/**
 * NOTE: SDK 내부 클래스/객체는 반드시 internal 로 사용
 *
 * What the viewer keeps between runs (DefaultPreference): the user's terms agreements, the
 * tracking context (slCtx) and its expiry, the session id, and which one-time guides, alerts and
 * heads-up layers were already shown (per day where the key carries the date).
 */
internal object ShoppingLiveViewerPreferenceManager {
    private const val PRODUCT_DETAIL_OPENED = "productDetailOpened"
    private const val THREE_G_LTE_HEADS_UP_SHOWN = "threeGLteHeadsUpShown"
    private const val MOBILE_DATA_ALERT_SHOWN = "mobileDataAlertShown"
    private const val SL_SESSION_ID = "slSessionId"
    private const val SL_SESSION_ID_TIME = "slSessionIdTime"
    /**
     * This flag is stored as true while the icon should still be shown. shouldShowWebEtcRightIcon
     * reads it with a default of true, so the icon keeps showing until the flag is set to false.
     */
    private const val WEB_ETC_RIGHT_ICON_SHOWN_NOT = "shouldShowWebEtcRightIcon"

    /** A session id is kept for 30 minutes. */
    private const val SL_SESSION_ID_VALID_MILLIS = 30 * 60 * 1000L

    /**
     * One Gson instance is shared by every JSON read and write in this object.
     */
    private val gson = Gson()

    /** The user's terms agreements as last synced, per user. */
    var policyUserAgreement: ShoppingLiveViewerAgreementLocalInfo?
        get() = fromJson(DefaultPreference.getString(ShoppingLiveViewerPreferenceKey.getViewerAgreementKey()), ShoppingLiveViewerAgreementLocalInfo::class.java)
        set(value) {
            // Assigning null stores an empty string, and fromJson's blank check turns that back
            // into null on the next read.
            DefaultPreference.setString(ShoppingLiveViewerPreferenceKey.getViewerAgreementKey(), value?.let { gson.toJson(it) } ?: "")
        }

    /**
     * Blank text returns null without being parsed. Malformed JSON is caught by runCatching and
     * also returns null, so callers never see a parse exception.
     */
    private fun <T> fromJson(json: String, type: Class<T>): T? =
        if (json.isBlank()) null else runCatching { gson.fromJson(json, type) }.getOrNull()

    fun getString(key: String): String = DefaultPreference.getString(key)

    fun putString(key: String, value: String) {
        DefaultPreference.setString(key, value)
    }

    // ---- tracking context (slCtx)

    fun saveSlCtxData(result: ShoppingLiveViewerExternalLinkTrackResult) {
        // Replaces any previously saved slCtx as a whole.
        DefaultPreference.setString(ShoppingLiveViewerPreferenceKey.getViewerSlCtxKey(), gson.toJson(result))
    }

    fun getSlCtxData(): ShoppingLiveViewerExternalLinkTrackResult? =
        fromJson(DefaultPreference.getString(ShoppingLiveViewerPreferenceKey.getViewerSlCtxKey()), ShoppingLiveViewerExternalLinkTrackResult::class.java)

    /**
     * This method and getLastExternalLinkTrackResult both return the same stored slCtx, parsed
     * again on each call.
     */
    fun getExternalLinkTrackResult(): ShoppingLiveViewerExternalLinkTrackResult? = getSlCtxData()

    fun getLastExternalLinkTrackResult(): ShoppingLiveViewerExternalLinkTrackResult? = getSlCtxData()

    /**
     * True only when a saved slCtx parses and its own isValid() returns true. The stored text is
     * not checked in any other way.
     */
    fun hasSlCtxData(): Boolean = getSlCtxData()?.isValid() == true

    /** Expiry of the saved slCtx in epoch milliseconds, 0 when none is saved. */
    fun getSlCtxExpiredTime(): Long = getSlCtxData()?.expiredTime ?: 0L

    /**
     * With nothing saved, the expiry is 0, which is always at or before now, so the slCtx counts
     * as expired. An expiry equal to now also counts as expired.
     */
    fun isSlCtxExpired(): Boolean = getSlCtxExpiredTime() <= System.currentTimeMillis()

    fun isValidSlCtx(): Boolean = hasSlCtxData() && !isSlCtxExpired()

    fun clearSlCtx() {
        // Removes the key, so every slCtx read afterwards finds nothing and returns null or 0.
        DefaultPreference.removePreference(ShoppingLiveViewerPreferenceKey.getViewerSlCtxKey())
    }

    /** The session id, renewed when the last one is older than 30 minutes. */
    fun getSlSessionIdInfo(): ShoppingLiveViewerSlSessionIdInfo? {
        // Example: the first call at t=0 has no stored time, which reads as 0, so a new id is
        // issued. A call at t=20 min keeps that id, because 20 is within 30. A call at t=55 min is
        // 35 min after the last call, so a new id is issued.
        val now = System.currentTimeMillis()
        var value = DefaultPreference.getString(SL_SESSION_ID)
        var time = DefaultPreference.getLong(SL_SESSION_ID_TIME, 0L)
        // A blank stored id or an idle gap of more than 30 minutes both lead to a new random UUID.
        if (value.isBlank() || now - time > SL_SESSION_ID_VALID_MILLIS) {
            value = UUID.randomUUID().toString()
            time = now
            DefaultPreference.setString(SL_SESSION_ID, value)
        }
        // The time is rewritten on every call, so the 30 minutes count from the last call, not
        // from when the id was issued. A kept id therefore returns the previous call's time as
        // issuedTime.
        DefaultPreference.setLong(SL_SESSION_ID_TIME, now)
        return ShoppingLiveViewerSlSessionIdInfo(value, time)
    }

    // ---- agreements

    /** The terms of [types] were agreed to (v2/user/agreement): the stored agreements say them accepted. */
    fun saveAgreedTypes(types: Array<String>) {
        val current = policyUserAgreement
        val list = current?.list.orEmpty()
        // Only types not already stored become new entries, and they are accepted.
        val added = types.filter { type -> list.none { it.type == type } }.map { ShoppingLiveViewerAgreementResult(type = it, accepted = true) }
        // Example: stored [A not accepted, B not accepted] with types [B, C] becomes [A not
        // accepted, B accepted, C accepted]. writeTime is kept, or set to 0 when nothing was
        // stored.
        policyUserAgreement = ShoppingLiveViewerAgreementLocalInfo(
            list = list.map { if (it.type in types) it.copy(accepted = true) else it } + added,
            writeTime = current?.writeTime ?: 0L,
        )
    }

    /** The terms-agreement page was agreed to: every stored agreement is accepted. */
    fun markAgreementCompleted() {
        // With nothing stored this does nothing, and a null list stays null.
        val current = policyUserAgreement ?: return
        policyUserAgreement = current.copy(list = current.list?.map { it.copy(accepted = true) })
    }

    // ---- guides, alerts and heads-up layers

    fun isSwipeGuideShown(): Boolean = DefaultPreference.getBoolean(ShoppingLiveViewerPreferenceKey.SHOW_SWIPE_GUIDE)

    fun setSwipeGuideShown(shown: Boolean) {
        DefaultPreference.setBoolean(ShoppingLiveViewerPreferenceKey.SHOW_SWIPE_GUIDE, shown)
    }

    /**
     * While this flag is true, isHeadsUpLayerShowable returns false.
     */
    fun setProductDetailOpened(opened: Boolean) {
        DefaultPreference.setBoolean(PRODUCT_DETAIL_OPENED, opened)
    }

    /** Heads-up layers wait while a product detail is open over the viewer. */
    fun isHeadsUpLayerShowable(): Boolean = !DefaultPreference.getBoolean(PRODUCT_DETAIL_OPENED)

    /**
     * The key comes from getDailyDataHeadsUpLayerKey, so the flag applies only to the key in use
     * when it was written.
     */
    fun isDailyDataAlertShown(): Boolean = DefaultPreference.getBoolean(ShoppingLiveViewerPreferenceKey.getDailyDataHeadsUpLayerKey())

    fun setDailyDataAlertShown(shown: Boolean = true) {
        DefaultPreference.setBoolean(ShoppingLiveViewerPreferenceKey.getDailyDataHeadsUpLayerKey(), shown)
    }

    fun setShowMobileDataAlert(shown: Boolean) {
        DefaultPreference.setBoolean(MOBILE_DATA_ALERT_SHOWN, shown)
    }

    fun hasShown3GLTEHeadsUp(): Boolean = DefaultPreference.getBoolean(THREE_G_LTE_HEADS_UP_SHOWN)

    fun setThreeGLTEHeadsUpShown(shown: Boolean) {
        DefaultPreference.setBoolean(THREE_G_LTE_HEADS_UP_SHOWN, shown)
    }

    fun isRewardsHeadsUpShown(): Boolean = DefaultPreference.getBoolean(ShoppingLiveViewerPreferenceKey.getDailyRewardStartHeadsUpKey())

    fun setRewardsHeadsUpShown(shown: Boolean) {
        DefaultPreference.setBoolean(ShoppingLiveViewerPreferenceKey.getDailyRewardStartHeadsUpKey(), shown)
    }

    fun addIsClickedExternalProduct(clicked: Boolean) {
        DefaultPreference.setBoolean(ShoppingLiveViewerPreferenceKey.EXTERNAL_PRODUCT_ITEM_CLICKED, clicked)
    }

    /** The web modal shows its right icon on an "etc" page until it has been shown once. */
    fun shouldShowWebEtcRightIcon(): Boolean = DefaultPreference.getBoolean(WEB_ETC_RIGHT_ICON_SHOWN_NOT, true)

    fun setShouldShowWebEtcRightIcon(show: Boolean) {
        DefaultPreference.setBoolean(WEB_ETC_RIGHT_ICON_SHOWN_NOT, show)
    }

    /** A popup (a short clip's heads-up) shows once the swipe guide has been shown. */
    fun canShowPopup(): Boolean = isSwipeGuideShown()
}
