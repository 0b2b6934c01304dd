/*
 * Three positions for the tool tip's point; reordering entries changes what each attribute value
 * means.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip

/**
 * Where along its side the tool tip's point sits. Its ordinal is the value of the tool tip's
 * point-offset attribute.
 */
enum class PointOffset {
    START,
    END,
    CENTER,
}
