package com.navercorp.android.selective.livecommerceviewer.data.common.model.shortform

/**
 * A product (or a banner) as a product row of the viewer shows it, whatever list it came from.
 */
interface IShoppingLiveViewerProductItemDisplay {
    /** A banner row rather than a product. */
    fun isBannerType(): Boolean

    fun getProductKey(): String?
}
