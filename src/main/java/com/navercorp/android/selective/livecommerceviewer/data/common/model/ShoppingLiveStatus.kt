/*
 * Maps the server's broadcast status strings to enum values and answers each question the viewer
 * asks about what to show for a status. Every check is a fixed set of values, so adding a status
 * means deciding its place in each set. Many checks share the on-air-or-paused set (ONAIR,
 * TEMPORARY), which covers likes, chat, the more button, heads-up notices and the group of lives.
 * Only ONAIR counts for promotion keywords and out-of-stock notices.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.google.gson.annotations.SerializedName
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductStatus

/**
 * Status of a broadcast as the live-info API and the status polling report it.
 * STANDBY: not started yet; ONAIR: live; TEMPORARY: live but paused by the broadcaster;
 * END: finished (a replay may follow); BLOCK: stopped by the operator; BLIND: hidden by the
 * operator; NONE: not known yet.
 */
enum class ShoppingLiveStatus : IShoppingLiveViewerProductStatus {
    /**
     * SerializedName fixes the JSON name, so renaming a constant does not change which server
     * string maps to it.
     */
    @SerializedName("NONE") NONE,
    @SerializedName("STANDBY") STANDBY,
    @SerializedName("ONAIR") ONAIR,
    @SerializedName("TEMPORARY") TEMPORARY,
    @SerializedName("END") END,
    @SerializedName("BLOCK") BLOCK,
    @SerializedName("BLIND") BLIND;

    /** Before the broadcast has gone on air. */
    fun isBeforeLiveOnAir(): Boolean = this == NONE || this == STANDBY

    /**
     * This is the product strip's interface check, and it gives the same answer as isStarted.
     */
    override fun isLiveOnAir(): Boolean = this == ONAIR

    /** On air, playing. */
    fun isStarted(): Boolean = this == ONAIR

    /** On air, paused by the broadcaster. */
    fun isPaused(): Boolean = this == TEMPORARY

    /**
     * Only BLIND counts here; BLOCK is not blind, though it counts as ended.
     */
    fun isBlind(): Boolean = this == BLIND

    /**
     * A blocked broadcast counts as ended, just like a finished one. BLIND does not count, so a
     * hidden broadcast is neither ended nor on air.
     */
    fun isEnded(): Boolean = this == END || this == BLOCK

    /** A finished broadcast shows the replay badge. */
    fun isReplayBadgeVisible(): Boolean = this == END

    /** Likes (the like button and its animation) are taken only while the broadcast is on air. */
    val isLiveLikeVisible: Boolean
        get() = this == ONAIR || this == TEMPORARY

    /** The chat is shown while the broadcast is on air or paused. */
    fun isLiveChatVisible(): Boolean = this == ONAIR || this == TEMPORARY

    /** The chat is polled only while it is shown. */
    fun isStopChatPolling(): Boolean = !isLiveChatVisible()

    /** Promotion keywords count in chats only while the broadcast is on air. */
    fun isPromotionKeywordVisible(): Boolean = this == ONAIR

    /** The more button is shown only while the broadcast can be watched. */
    fun isLiveMoreButtonVisible(): Boolean = this == ONAIR || this == TEMPORARY

    /** A broadcast that is no longer watchable closes an open more sheet. */
    fun isHideMoreDialog(): Boolean = this == END || this == BLOCK || this == BLIND

    /** The alarm tooltip invites the viewer to be notified of the next broadcast. */
    val isShowAlarmTooltip: Boolean
        get() = this == STANDBY || this == END

    /** The rotation (landscape) button shows while the broadcast's video plays: on air, paused or ended (a replay). */
    val isRotationViewVisible: Boolean
        get() = this == ONAIR || this == TEMPORARY || this == END

    /** The lounge banner shows on a broadcast that is (or will be, or was) watchable, not on a blocked or hidden one. */
    val isLoungeBannerVisible: Boolean
        get() = this == STANDBY || this == ONAIR || this == TEMPORARY || this == END

    /** The heads-up notices (pop-up, single-use) show over a broadcast that is on air or paused. */
    val isNoticeHeadsUpLayerVisible: Boolean
        get() = this == ONAIR || this == TEMPORARY

    /** The group of lives this broadcast belongs to is shown while it is on air or paused. */
    val isGroupLiveVisible: Boolean
        get() = this == ONAIR || this == TEMPORARY

    /** A reply to the viewer's chat is announced while the chat is shown. */
    val isReplyChatVisible: Boolean
        get() = isLiveChatVisible()

    /** Products running out are announced only while the broadcast is on air. */
    val isOutOfStockSoonVisible: Boolean
        get() = this == ONAIR

    /** A promotion's draw is announced to those who did not win while the broadcast is on air or paused. */
    val isPromotionIsNotWinnerHeadsUpLayerVisible: Boolean
        get() = this == ONAIR || this == TEMPORARY

    /** A promotion hidden by the operator is announced on a broadcast that was on air. */
    val isPromotionBlindHeadsUpVisible: Boolean
        get() = this == ONAIR || this == TEMPORARY || this == BLIND
}
