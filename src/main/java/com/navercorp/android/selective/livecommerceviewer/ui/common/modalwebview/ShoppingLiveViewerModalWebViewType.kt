/*
 * Lists the three opening heights a modal web view request can carry; a request opens expanded
 * unless it says otherwise.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

/**
 * How high the modal web view opens: expanded to full height, at half height (draggable to full),
 * or fixed at half height.
 */
enum class ShoppingLiveViewerModalWebViewType {
    ExpandedViewType,
    HalfViewType,
    FixedHalfViewType
}
