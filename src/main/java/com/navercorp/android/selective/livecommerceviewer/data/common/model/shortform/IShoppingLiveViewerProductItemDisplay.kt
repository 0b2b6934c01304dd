/*
 * This interface gives every product row one shape to render, whatever list supplied the product.
 * Implementations answer the getters and flags. The defaults supply an empty banner description, a
 * more-link equal to the product link, and the display name. getProductName takes the flags a
 * caller first obtained from getDeliveryFlag and getLoungeFlag, so those two are fetched before
 * the name, usually with the same product status.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform

import android.content.Context
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductFlag

/**
 * A product (or a banner) as a product row of the viewer shows it, whatever list it came from.
 */
interface IShoppingLiveViewerProductItemDisplay {
    /** A banner row rather than a product. */
    fun isBannerType(): Boolean

    val productKey: String?

    fun getResizedProductImageUrl(): String?

    fun getProductText(): String?

    /** Text under the name of a banner row. */
    fun getProductDescription(): String? = null

    /** The price the viewer pays, formatted for display. */
    fun getSuitablePrice(): String?

    fun getDiscountPercentText(): String?

    fun isValidDiscountRate(): Boolean

    /** Sold out or no longer on sale: the row is shaded. */
    fun isProductStatusClose(): Boolean

    /** Bought through the viewer's own purchase modal (product detail) rather than a web page. */
    val isShoppingLivePurchaseView: Boolean

    val naverPayVisibility: Boolean

    val isOnLiveDiscount: Boolean

    val isRental: Boolean

    val isPlace: Boolean

    /** The product page; empty when the product has none. */
    fun getProductLink(requestInfo: ShoppingLiveViewerRequestInfo?): String

    /**
     * Defaults to the product page itself, so a row's "more" action opens the same page unless an
     * implementation overrides it.
     */
    fun getProductMoreLink(requestInfo: ShoppingLiveViewerRequestInfo?): String = getProductLink(requestInfo)

    fun getOutOfStockSoonFlag(
        productStatus: IShoppingLiveViewerProductStatus?,
        viewerType: ShoppingLiveViewerType?
    ): ShoppingLiveViewerProductFlag

    fun getDeliveryFlag(productStatus: IShoppingLiveViewerProductStatus?): ShoppingLiveViewerProductFlag

    fun getLoungeFlag(productStatus: IShoppingLiveViewerProductStatus?): ShoppingLiveViewerProductFlag

    /** The name with the labels of the delivery and lounge flags before it. */
    fun getProductName(
        context: Context,
        deliveryFlag: ShoppingLiveViewerProductFlag,
        loungeFlag: ShoppingLiveViewerProductFlag
    ): CharSequence {
        // Only visible flags are kept, delivery before lounge. Each one becomes its content
        // description in square brackets followed by a space. For example, two visible flags
        // produce "[A] [B] " ahead of the name.
        val labels = listOf(deliveryFlag, loungeFlag)
            .filter { it.isVisible }
            .joinToString(separator = "") { "[${context.getString(it.contentDescription)}] " }
        // A null product text leaves just the labels. With no visible flag and null text, the
        // result is an empty string.
        return labels + getProductText().orEmpty()
    }
}
