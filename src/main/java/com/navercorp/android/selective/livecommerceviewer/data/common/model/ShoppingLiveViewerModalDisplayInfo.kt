package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview.ShoppingLiveViewerModalWebViewRequestInfo

/**
 * Fraction of the screen height used when the modal is collapsed, e.g. 0.52 of a 2000 px screen is
 * 1040 px.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val DEFAULT_COLLAPSED_VIEW_RATIO = 0.52f

/**
 * Expanded modal stops just short of full height: 0.98 of 2000 px is 1960 px.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val DEFAULT_EXPANDED_VIEW_RATIO = 0.98f

@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val DEFAULT_FULL_VIEW_RATIO = 1.0f

/**
 * Ratios, label texts and content height all come from the presentation style; null labels become
 * empty strings, and scrolling is allowed only for draggable web view types.
 */
internal fun ShoppingLiveViewerModalWebViewRequestInfo.convertToModalDisplayInfo(): ShoppingLiveViewerModalDisplayInfo {
    return ShoppingLiveViewerModalDisplayInfo(
        requestCode = this.getRequestCode(),
        presentationStyle = this.getPresentationStyle(),
        viewType = this.getWebViewType().state,
        collapsedRatio = this.getPresentationStyle().getCollapsedRatio(),
        expandedRatio = this.getPresentationStyle().getExpandedRatio(),
        topLabel = this.getPresentationStyle().getTopLabel().orEmpty(),
        contentHeightRatio = this.getPresentationStyle().getContentHeightRatio(),
        contentTextLabel = this.getPresentationStyle().getContentTextLabel().orEmpty(),
        isScrollableContent = this.getWebViewType().isDraggableType(),
    )
}
