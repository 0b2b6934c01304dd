/*
 * Declares one file-private constant string, visible only inside this file.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view.product

private const val tag = "ShoppingLiveViewerShortClipProductViewController"
