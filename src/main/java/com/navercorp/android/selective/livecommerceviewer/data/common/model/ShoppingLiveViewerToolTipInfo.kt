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

/**
 * One tool tip the page asks its view to show (or, with isShow false or no message, to hide).
 * The view models queue these, equal ones once, and show the queued ones by type, in the type's order.
 *
 * @param isShow whether the tool tip is shown
 * @param isBright whether it is drawn in its bright style
 * @param isSupportToggleHide whether toggling the player's layout hides it
 * @param tooltipType which tool tip it is
 * @param message its text (a tool tip without one is hidden)
 * @param isAutoHide whether it hides itself after it slid in
 * @param isClickHide whether a tap on it hides it
 * @param isLandscape whether it was made for the landscape layout
 * @param isShownByAbtest whether an A/B test made it shown
 */
data class ShoppingLiveViewerToolTipInfo(
    val isShow: Boolean = false,
    val isBright: Boolean = false,
    val isSupportToggleHide: Boolean = false,
    val tooltipType: ShoppingLiveViewerToolTipType = ShoppingLiveViewerToolTipType.ALARM,
    val message: CharSequence? = null,
    val isAutoHide: Boolean = false,
    val isClickHide: Boolean = true,
    val isLandscape: Boolean = false,
    val isShownByAbtest: Boolean = false,
) {
    val visible: Boolean
        get() = isShow

    val autoHide: Boolean
        get() = isAutoHide
}
