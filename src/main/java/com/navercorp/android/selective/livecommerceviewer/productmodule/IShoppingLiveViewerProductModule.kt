package com.navercorp.android.selective.livecommerceviewer.productmodule

/**
 * Tag string shared by product module code, usable as a log or lookup tag.
 */
const val PRODUCT_MODULE_TAG = "ProductModule"

/**
 * A product strip a host embeds under its own player (see ShoppingLiveViewerShortFormProductModule): the host
 * passes page selection on, asks for fresh data, and unbinds it when done.
 */
interface IShoppingLiveViewerProductModule {

    fun onPageSelected()

    fun onPageNotSelected()

    fun unbindProduct(reason: String)

    fun requestProductData(from: String)
}
