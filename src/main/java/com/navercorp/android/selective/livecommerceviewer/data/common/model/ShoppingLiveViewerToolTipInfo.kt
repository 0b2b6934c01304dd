package com.navercorp.android.selective.livecommerceviewer.data.common.model

@Suppress("MagicNumber", "ImplicitNullableNothingType")
const val TOOLTIP_SHOW_ANIMATION_DURATION = 400L

@Suppress("MagicNumber", "ImplicitNullableNothingType")
const val TOOLTIP_HIDE_ANIMATION_DURATION = 300L

/**
 * Sentinel priority value, outside the usual non-negative range.
 */
@Suppress("MagicNumber", "ImplicitNullableNothingType")
const val IGNORE_PRIORITY = -1
