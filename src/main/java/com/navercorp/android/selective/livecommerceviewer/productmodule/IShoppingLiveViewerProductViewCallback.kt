/*
 * Hooks a product view calls when drawing finishes or when a product, banner or "more" entry is
 * clicked; all default to no-ops, and click hooks expect the main thread.
 */
package com.navercorp.android.selective.livecommerceviewer.productmodule

import androidx.annotation.MainThread

internal interface IShoppingLiveViewerProductViewCallback {

    fun onDrawProductComplete() {
    }

    @MainThread
    fun clickProduct(url: String, productKey: String?) {
    }

    @MainThread
    fun clickProductMore(url: String) {
    }

    @MainThread
    fun clickBanner(url: String) {
    }

    @MainThread
    fun clickBannerMore(url: String) {
    }
}
