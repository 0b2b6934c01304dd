package com.navercorp.android.selective.livecommerceviewer.tools.polling

/**
 * Integer.MAX_VALUE widened to Long, 2147483647, acts as a default product interval far beyond any
 * practical polling period.
 */
private const val DEFAULT_PRODUCT_INTERVAL = Integer.MAX_VALUE.toLong()

private val TAG = ShoppingLiveViewerShortFormPollingManager::class.java.simpleName
