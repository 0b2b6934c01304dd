package com.navercorp.android.selective.livecommerceviewer.data.common.model

/**
 * Delay in milliseconds before showing a web view opened from a dialog.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
internal const val SHOW_WEB_VIEW_FROM_DIALOG_DELAY = 100L
