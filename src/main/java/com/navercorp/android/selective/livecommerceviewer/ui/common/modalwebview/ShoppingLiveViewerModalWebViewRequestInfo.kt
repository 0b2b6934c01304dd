package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

/**
 * A page to open in the modal web view: how high it opens, its header and its address, and what runs once
 * the page reports it is done (the terms-agreement page).
 */
data class ShoppingLiveViewerModalWebViewRequestInfo(
    val type: ShoppingLiveViewerModalWebViewType = ShoppingLiveViewerModalWebViewType.ExpandedViewType,
    val headerType: ShoppingLiveViewerModalWebViewHeaderType = ShoppingLiveViewerModalWebViewHeaderType.getDefaultHeaderType(),
    val url: String = "",
    val linkedAction: (() -> Unit)? = null
)
