/*
 * Adapts the controller into a Boolean callback, passing each visibility value straight to
 * setRelatedLiveVisibility.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

internal class RelatedLiveVisibilityChangedFunction(
    val controller: ShoppingLiveViewerShortClipViewController
) : Function1<Boolean, Unit> {
    override fun invoke(visible: Boolean) {
        controller.setRelatedLiveVisibility(visible)
    }
}
