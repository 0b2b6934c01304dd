package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

/**
 * The header above the modal web view's page: none, a navigation bar (back, forward, close), or
 * the default header with the page's title and a close button.
 */
sealed class ShoppingLiveViewerModalWebViewHeaderType {
    class NoHeaderType : ShoppingLiveViewerModalWebViewHeaderType()

    class NaviBarHeaderType : ShoppingLiveViewerModalWebViewHeaderType()

    class DefaultHeaderType(val title: String? = null) : ShoppingLiveViewerModalWebViewHeaderType()

    companion object {
        fun getDefaultHeaderType(): ShoppingLiveViewerModalWebViewHeaderType = DefaultHeaderType()

        /** A page without an address gets no header; any other page the default one. */
        fun fromUrl(url: String?): ShoppingLiveViewerModalWebViewHeaderType =
            if (url.isNullOrBlank()) NoHeaderType() else DefaultHeaderType()
    }
}
