/*
 * Defines private file-level constants: a rolling interval, the rolling animation's duration, and
 * a log tag.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.product

private const val ROLLING_INTERVAL: Long = 10 * 1000

private const val ROLLING_ANIMATION_DURATION: Long = 150

private val TAG = ShoppingLiveViewerProductView::class.java.simpleName
