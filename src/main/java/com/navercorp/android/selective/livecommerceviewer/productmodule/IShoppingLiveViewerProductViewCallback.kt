package com.navercorp.android.selective.livecommerceviewer.productmodule

import androidx.annotation.i

/**
 * Every method has an empty default body, so implementers override only the callbacks they need.
 */
internal interface IShoppingLiveViewerProductViewCallback {

    fun onDrawProductComplete() {
    }

    @i
    fun clickProduct(url: String, productKey: String?) {
    }

    @i
    fun clickProductMore(url: String) {
    }

    @i
    fun clickBanner(url: String) {
    }

    @i
    fun clickBannerMore(url: String) {
    }
}
