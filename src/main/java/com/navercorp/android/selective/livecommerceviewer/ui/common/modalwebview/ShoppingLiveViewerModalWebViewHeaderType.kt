/*
 * Describes the header the modal web view shows, as a closed set of header kinds. The companion
 * builds the usual ones: the default header, one chosen by whether a page address is present, or
 * one titled from a profile.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

/**
 * The header above the modal web view's page: none (the sheet may still be dragged by its handle), a
 * navigation bar (back, forward, close), or the default header with a title (fixed, or the page's own) and an
 * optional title image (a channel's or broadcaster's profile) and a close button.
 */
sealed class ShoppingLiveViewerModalWebViewHeaderType {
    /**
     * Defaults to false, which is what fromUrl gives a page with a null or blank address.
     */
    class NoHeaderType(val isDraggable: Boolean = false) : ShoppingLiveViewerModalWebViewHeaderType()

    /**
     * Like its siblings this is a class, not an object, so every instance is distinct. Callers
     * tell header kinds apart with is checks rather than equality.
     */
    class NaviBarHeaderType : ShoppingLiveViewerModalWebViewHeaderType()

    class DefaultHeaderType(
        val title: String? = null,
        val titleImageUrl: String? = null,
    ) : ShoppingLiveViewerModalWebViewHeaderType()

    companion object {
        /**
         * Gives a DefaultHeaderType with no title and no image, built anew on each call.
         */
        fun getDefaultHeaderType(): ShoppingLiveViewerModalWebViewHeaderType = DefaultHeaderType()

        /** A page without an address gets no header; any other page the default one. */
        fun fromUrl(url: String?): ShoppingLiveViewerModalWebViewHeaderType =
            if (url.isNullOrBlank()) NoHeaderType() else DefaultHeaderType()

        /** The default header titled with a channel's or broadcaster's name and showing its profile image. */
        fun fromProfile(nickname: String?, profileUrl: String?): ShoppingLiveViewerModalWebViewHeaderType =
            DefaultHeaderType(title = nickname, titleImageUrl = profileUrl)
    }
}
