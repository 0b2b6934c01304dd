/*
 * Lists the three roles a view can be described as when it reports itself to accessibility
 * services.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

/**
 * What a view announces itself as to accessibility services (View.setAccessibilityDelegate).
 */
enum class AccessibilityDelegateTypes {
    BUTTON,
    CHECKBOX,
    RADIO_BUTTON
}
