/*
 * Wraps the controller as a Boolean callback that forwards each fold state to
 * foldAndUnfoldDescription.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.shortclip.view

internal class DescriptionFoldChangedFunction(
    val controller: ShoppingLiveViewerShortClipViewController
) : Function1<Boolean, Unit> {
    override fun invoke(folded: Boolean) {
        controller.foldAndUnfoldDescription(folded)
    }
}
