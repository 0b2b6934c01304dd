/*
 * value is the lower-case token used in the URL, not the constant's name.
 */
package com.navercorp.android.selective.livecommerceviewer.tools

/**
 * Features a viewer URL can switch off with its "offFeatures" query parameter
 * (comma separated values, e.g. offFeatures=swipe,sound).
 */
enum class ShoppingLiveViewerFeature(val value: String) {
    FEATURE_SWIPE("swipe"),
    FEATURE_SOUND("sound")
}
