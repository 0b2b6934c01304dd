/*
 * Four sides for the tool tip's point; entry order must stay in step with the point-where
 * attribute's values.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.tooltip

/**
 * The side of the tool tip that carries its point (the arrow towards the target view).
 * Its ordinal is the value of the tool tip's point-where attribute.
 */
enum class PointWhere {
    START,
    TOP,
    END,
    BOTTOM,
}
