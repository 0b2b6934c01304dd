/*
 * Maps a store product from the live-info answer onto the product-item display interface that the
 * product list and strip read. Prices, discount state and flags are computed on each call from the
 * raw fields. The type and status strings are compared with the companion's constants, so an
 * unknown productType makes every type check false.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.product

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductItemDisplay
import com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform.IShoppingLiveViewerProductStatus
import com.navercorp.android.selective.livecommerceviewer.tools.ShoppingLiveViewerType
import com.navercorp.android.selective.livecommerceviewer.ui.common.product.ShoppingLiveViewerProductFlag
import java.text.NumberFormat
import java.util.Locale

/**
 * A store product shown in a broadcast (live info's shoppingProducts): its key, store numbers,
 * name, image and page, prices and stock.
 */
data class ShoppingLiveProductResult(
    val key: String? = null,
    override val productKey: String? = null,
    val productNo: Long? = null,
    val channelNo: Long? = null,
    val name: String? = null,
    val image: String? = null,
    val link: String? = null,
    val price: Long? = null,
    val discountRate: Int? = null,
    val discountedPrice: Long? = null,
    val status: String? = null,
    val stock: Int? = null,
    val isOutOfStockSoon: Boolean? = null,
    val productType: String? = null,
    val deliveryFee: Long? = null,
    val todayDispatch: Boolean? = null,
    val arrivalGuarantee: Boolean? = null,
    val loungeOnly: Boolean? = null,
) : IShoppingLiveViewerProductItemDisplay {

    /**
     * A store product is never a banner item.
     */
    override fun isBannerType(): Boolean = false

    override fun getResizedProductImageUrl(): String? = image

    override fun getProductText(): String? = name

    /** The discounted price while a discount applies, the list price otherwise. */
    override fun getSuitablePrice(): String? {
        // The discounted price is used only while the rate is valid, and price is the fallback
        // when discountedPrice is null; with no price either, the result is null. E.g. rate 10,
        // discountedPrice 9000 and price 10000 give 9000.
        val suitable = (if (isValidDiscountRate()) discountedPrice else null) ?: price ?: return null
        // Formatted with Korean-locale grouping, so 9000 becomes 9,000 whatever the device locale.
        return NumberFormat.getNumberInstance(Locale.KOREA).format(suitable)
    }

    /**
     * E.g. rate 15 gives "15%"; a null rate gives null, but a rate of 0 still gives "0%".
     */
    override fun getDiscountPercentText(): String? = discountRate?.let { "$it%" }

    /**
     * Any rate above zero counts, and null is treated as 0.
     */
    override fun isValidDiscountRate(): Boolean = (discountRate ?: 0) > 0

    /**
     * A missing status counts as open; any value but SALE closes the product.
     */
    override fun isProductStatusClose(): Boolean = status != null && status != STATUS_SALE

    /**
     * E.g. SHOPPING with status SALE or null shows the viewer's purchase view; a closed product
     * does not.
     */
    override val isShoppingLivePurchaseView: Boolean
        get() = productType == TYPE_SHOPPING && !isProductStatusClose()

    /** Store products are paid through the store's payment. */
    override val naverPayVisibility: Boolean
        get() = productType == TYPE_SHOPPING

    override val isOnLiveDiscount: Boolean
        get() = isValidDiscountRate()

    override val isRental: Boolean
        get() = productType == TYPE_RENTAL

    override val isPlace: Boolean
        get() = productType == TYPE_PLACE

    /**
     * Empty string when the answer has no link.
     */
    override fun getProductLink(requestInfo: ShoppingLiveViewerRequestInfo?): String = link.orEmpty()

    /** Only a live broadcast on air warns that stock runs out. */
    override fun getOutOfStockSoonFlag(
        productStatus: IShoppingLiveViewerProductStatus?,
        viewerType: ShoppingLiveViewerType?
    ): ShoppingLiveViewerProductFlag =
        if (isOutOfStockSoon == true && viewerType == ShoppingLiveViewerType.LIVE && productStatus?.isLiveOnAir() == true) {
            // All three must hold: the product is flagged, the viewer is LIVE, and the status
            // reports on air. A null status gives NONE.
            ShoppingLiveViewerProductFlag.OUT_OF_STOCK_SOON
        } else {
            ShoppingLiveViewerProductFlag.NONE
        }

    override fun getDeliveryFlag(productStatus: IShoppingLiveViewerProductStatus?): ShoppingLiveViewerProductFlag =
        when {
            // Order matters: a closed product shows no delivery flag, and arrival guarantee wins
            // over today dispatch when both are set.
            isProductStatusClose() -> ShoppingLiveViewerProductFlag.NONE
            arrivalGuarantee == true -> ShoppingLiveViewerProductFlag.ARRIVAL_GUARANTEE
            todayDispatch == true -> ShoppingLiveViewerProductFlag.TODAY_DISPATCH
            else -> ShoppingLiveViewerProductFlag.NONE
        }

    override fun getLoungeFlag(productStatus: IShoppingLiveViewerProductStatus?): ShoppingLiveViewerProductFlag =
        if (loungeOnly == true) ShoppingLiveViewerProductFlag.LOUNGE else ShoppingLiveViewerProductFlag.NONE

    companion object {
        private const val STATUS_SALE = "SALE"
        private const val TYPE_SHOPPING = "SHOPPING"
        private const val TYPE_RENTAL = "RENTAL"
        private const val TYPE_PLACE = "PLACE"
    }
}
