/*
 * Describes the title bar of a web modal as a sealed set of page types, each giving defaults for a
 * title, a right icon drawable and a sub-title image drawable, with 0 where a type has no
 * drawable. Default titles are read through ResourceUtils each time an instance is built; the
 * store and etc types default to an empty title. The purchase and etc types also need a url.
 * Equality and hashing live in the base class, so all subtypes share them.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.webplugin

import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * 웹뷰 타이틀 정책 타입
 */
sealed class ShoppingLiveViewerWebModalTitleType {
    abstract val title: String

    /**
     * Store, shopping and purchase types default to web_modal_right_icon; the others default to 0.
     */
    abstract val rightIcon: Int

    /**
     * Only the purchase and etc types default to web_modal_sub_title_image; the rest default to 0.
     */
    abstract val subTitleImage: Int

    /**
     * Compares only the three shared values, not the subclass or url, so two WebPurchaseType
     * instances with different urls are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is ShoppingLiveViewerWebModalTitleType &&
                title == other.title &&
                rightIcon == other.rightIcon &&
                subTitleImage == other.subTitleImage
    }

    /**
     * Uses the same three values as equals, so equal instances hash alike: title hash h, rightIcon
     * r and subTitleImage s give 961*h + 31*r + s, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + rightIcon
        result = 31 * result + subTitleImage
        return result
    }

    /**
     * 스토어 모드
     */
    class WebStoreType(
        override val title: String = "",
        override val rightIcon: Int = R.drawable.web_modal_right_icon,
        override val subTitleImage: Int = 0
    ) : ShoppingLiveViewerWebModalTitleType()

    /**
     * 웹쇼핑 모드
     */
    class WebShoppingType(
        override val title: String = ResourceUtils.getString(R.string.web_modal_shopping_title),
        override val rightIcon: Int = R.drawable.web_modal_right_icon,
        override val subTitleImage: Int = 0
    ) : ShoppingLiveViewerWebModalTitleType()

    /**
     * 구매페이지
     */
    class WebPurchaseType(
        override val title: String = ResourceUtils.getString(R.string.web_modal_purchase_title),
        val url: String,
        override val subTitleImage: Int = R.drawable.web_modal_sub_title_image,
        override val rightIcon: Int = R.drawable.web_modal_right_icon
    ) : ShoppingLiveViewerWebModalTitleType()

    /**
     * 장바구니 페이지
     */
    class WebCartType(
        override val title: String = ResourceUtils.getString(R.string.web_modal_cart_title),
        override val subTitleImage: Int = 0,
        override val rightIcon: Int = 0
    ) : ShoppingLiveViewerWebModalTitleType()

    /**
     * 브릿지 페이지
     */
    class WebBridgeType(
        override val title: String = ResourceUtils.getString(R.string.web_modal_bridge_title),
        override val subTitleImage: Int = 0,
        override val rightIcon: Int = 0
    ) : ShoppingLiveViewerWebModalTitleType()

    /**
     * 기타 페이지
     */
    class WebEtcType(
        override val title: String = "",
        val url: String,
        override val subTitleImage: Int = R.drawable.web_modal_sub_title_image,
        override val rightIcon: Int = 0
    ) : ShoppingLiveViewerWebModalTitleType()

    /**
     * 채널홈
     */
    class WebChannelHomeType(
        override val title: String = ResourceUtils.getString(R.string.web_modal_channel_home_title),
        override val subTitleImage: Int = 0,
        override val rightIcon: Int = 0
    ) : ShoppingLiveViewerWebModalTitleType()
}
