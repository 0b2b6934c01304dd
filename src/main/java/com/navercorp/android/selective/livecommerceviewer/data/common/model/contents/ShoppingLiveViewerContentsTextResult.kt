package com.navercorp.android.selective.livecommerceviewer.data.common.model.contents

/**
 * One styled piece of a contents-drawer label: its text, bold or not, and its colour ("#RRGGBB"; none keeps the
 * view's colour).
 */
data class ShoppingLiveViewerContentsTextResult(
    val text: String? = null,
    val bold: Boolean? = null,
    val rgb: String? = null,
)
