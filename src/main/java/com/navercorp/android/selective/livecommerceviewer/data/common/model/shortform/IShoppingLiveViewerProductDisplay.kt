/*
 * The bottom strip reads everything it needs through this contract. The default methods build
 * their answers only from hasBanner, getRepresentProductList and getProductCount. An
 * implementation therefore only has to keep those three consistent, and hasBannerOrProduct,
 * isBannerMoreVisible and hasPlaceProduct follow from them.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform

import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo

/**
 * What the bottom product strip of a viewer shows: a banner, or the representative products
 * (rolled one after another when there are several), with the count of all products.
 */
interface IShoppingLiveViewerProductDisplay {
    fun hasBanner(): Boolean

    /**
     * False only when there is no banner and the representative list is empty, which leaves the
     * strip with nothing to draw.
     */
    fun hasBannerOrProduct(): Boolean = hasBanner() || getRepresentProductList().isNotEmpty()

    fun getBannerTitle(): String?

    fun getBannerSubTitle(): String?

    fun getBannerImageUrl(): String?

    fun getBannerUrl(requestInfo: ShoppingLiveViewerRequestInfo?): String

    fun getBannerMoreUrl(requestInfo: ShoppingLiveViewerRequestInfo?): String

    /** "More" next to a banner leads to the product list, so it shows only when there are products. */
    fun isBannerMoreVisible(): Boolean = getProductCount() > 0

    fun getRepresentProductList(): List<IShoppingLiveViewerProductItemDisplay>

    fun getProductCount(): Int

    fun getProductStatus(): IShoppingLiveViewerProductStatus?

    fun hasPlaceProduct(): Boolean = getRepresentProductList().any { it.isPlace }
}
