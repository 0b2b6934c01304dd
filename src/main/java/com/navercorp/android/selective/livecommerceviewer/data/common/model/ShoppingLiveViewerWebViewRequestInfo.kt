package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * Delay in milliseconds before showing a web view opened from a dialog.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val SHOW_WEB_VIEW_FROM_DIALOG_DELAY = 100L

/**
 * A page the viewer asks to open in a web view: its address, whether it opens in a new window
 * (the full-screen web view) rather than the modal one, and how long to wait before opening it
 * (e.g. until a dialog has closed, SHOW_WEB_VIEW_FROM_DIALOG_DELAY).
 */
data class ShoppingLiveViewerWebViewRequestInfo(
    val url: String,
    val isNewWindow: Boolean = false,
    val delayMillis: Long = 0L
)
