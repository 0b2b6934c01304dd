/*
 * Callbacks for UI events. Every method has an empty default, so an implementer overrides only the
 * events it handles.
 */
package com.navercorp.android.selective.livecommerceviewer.livesolution

interface ShoppingLiveUiEventListener {

    fun onServiceLogClicked(url: String) {}

    fun onBridgeGoToButtonInWebClicked(broadcastId: Long, link: String) {}

    fun onServiceAppWebViewOpenRequested(url: String) {}

}
