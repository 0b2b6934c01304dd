/*
 * Gson reads the server's status string into these constants. Every visibility property and method
 * below reduces to isOpened, so all the player-side layers appear and disappear together; giving
 * one layer its own rule means changing only its getter.
 */
package com.navercorp.android.selective.livecommerceviewer.data.shortclip.model

import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductStatus
import com.google.gson.annotations.SerializedName

/**
 * Status of a short clip as the short-clip info API reports it. OPENED: published and playable;
 * READY: not published yet; NOT_OPENED: not (or no longer) published; RESTRICT: restricted by the
 * operator. Only an opened clip shows its player-side layers (banner, product tip, rewards,
 * lounge banner, heads-ups).
 */
enum class ShoppingLiveViewerShortClipStatus : IShoppingLiveViewerProductStatus {
    /**
     * A status string that matches none of these names is read by Gson as null, not as one of the
     * constants.
     */
    @SerializedName("READY") READY,
    @SerializedName("OPENED") OPENED,
    @SerializedName("NOT_OPENED") NOT_OPENED,
    @SerializedName("RESTRICT") RESTRICT;

    /**
     * READY, NOT_OPENED and RESTRICT all give false, and so does every flag that reuses this.
     */
    val isOpened: Boolean
        get() = this == OPENED

    val is3GLTEHeadsUpVisible: Boolean
        get() = isOpened

    val isLayerHeadsUpVisible: Boolean
        get() = isOpened

    val isShortClipRewardsVisible: Boolean
        get() = isOpened

    val isRewardPopUpVisible: Boolean
        get() = isOpened

    val isLoungeBannerVisible: Boolean
        get() = isOpened

    fun isShowLayoutBanner(): Boolean = isOpened

    fun isShowProductTip(): Boolean = isOpened

    /** A short clip is never a live broadcast, so its products show no on-air stock warnings. */
    override fun isLiveOnAir(): Boolean = false
}
