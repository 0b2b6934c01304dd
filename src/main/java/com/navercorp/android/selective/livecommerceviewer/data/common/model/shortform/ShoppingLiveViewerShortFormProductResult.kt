package com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.data.common.model.product.ShoppingLiveProductResult

val ShoppingLiveViewerShortFormBannerResult?.isValidBanner: Boolean
    get() {
        if (this == null) return false

        // One non-null field is enough for the banner to count as valid; an empty string still
        // counts.
        return image != null || link != null || subTitle != null || title != null
    }

/**
 * The products of a short-form clip (v1/shortclip/{id}/products) as a host's product module shows
 * them: its store products, its banner, and how long to wait before asking again.
 */
data class ShoppingLiveViewerShortFormProductResult(
    val shortclipId: Long = 0L,
    val products: List<ShoppingLiveProductResult>? = null,
    val banner: ShoppingLiveViewerShortFormBannerResult? = null,
    val pollingIntervalInMillis: Long? = null,
) : IShoppingLiveViewerProductDisplay {

    override fun hasBanner(): Boolean = banner.isValidBanner

    override fun getBannerTitle(): String? = banner?.title

    override fun getBannerSubTitle(): String? = banner?.subTitle

    override fun getBannerImageUrl(): String? = banner?.image

    override fun getBannerUrl(requestInfo: ShoppingLiveViewerRequestInfo?): String = banner?.link.orEmpty()

    override fun getBannerMoreUrl(requestInfo: ShoppingLiveViewerRequestInfo?): String = getBannerUrl(requestInfo)

    override fun getRepresentProductList(): List<IShoppingLiveViewerProductItemDisplay> = products.orEmpty()

    override fun getProductCount(): Int = products?.size ?: 0

    /** A clip is not on air: no stock warnings. */
    override fun getProductStatus(): IShoppingLiveViewerProductStatus? = null
}
