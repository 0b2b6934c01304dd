/*
 * Adapts a no-argument action to a view-and-dialog callback and ignores the view and the dialog.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.View

internal class ShoppingLiveViewerCommonDialogHelperShowErrorDialog1(
    private val action: () -> Unit
) : Function2<View, ShoppingLiveCommonDialog, Unit> {
    /**
     * Does not dismiss the dialog itself.
     */
    override fun invoke(p1: View, p2: ShoppingLiveCommonDialog) {
        action()
    }
}
