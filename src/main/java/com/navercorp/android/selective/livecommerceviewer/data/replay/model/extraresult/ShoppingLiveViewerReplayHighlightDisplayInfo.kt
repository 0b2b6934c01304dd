package com.navercorp.android.selective.livecommerceviewer.data.replay.model.extraresult

import androidx.annotation.DrawableRes

/**
 * A replay highlight as the highlight list shows it: the highlight, whether it is the selected
 * one, whether it has its own (encoded) thumbnail, and an optional label icon.
 */
data class ShoppingLiveViewerReplayHighlightDisplayInfo(
    val result: ShoppingLiveViewerReplayIndexResult,
    val isSelected: Boolean,
    val isEncodedThumbnail: Boolean,
    @DrawableRes val labelImageResId: Int? = null,
)
