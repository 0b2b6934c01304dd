@file:JvmName("ShoppingLiveViewerShortFormProductModuleKt")

package com.navercorp.android.selective.livecommerceviewer.productmodule

/**
 * Simple class name of the short-form product module, usable as a log tag.
 */
private val TAG = ShoppingLiveViewerShortFormProductModule::class.java.simpleName
