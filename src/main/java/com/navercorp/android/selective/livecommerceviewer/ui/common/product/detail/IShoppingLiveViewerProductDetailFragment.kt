/*
 * Implemented by the hosting fragment; the detail's view code calls it to leave the detail screen
 * for a web page, a sign-in or the previous screen.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product.detail

/**
 * What the product detail's view controller asks of its fragment: open a page in the web modal,
 * ask the viewer to sign in, and close the product detail.
 */
interface IShoppingLiveViewerProductDetailFragment {

    fun openWebModal(linkUrl: String)

    fun showLoginDialog()

    fun popProductDetailFragment()
}
