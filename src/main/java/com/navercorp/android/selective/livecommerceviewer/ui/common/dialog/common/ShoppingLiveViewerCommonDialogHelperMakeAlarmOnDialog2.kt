/*
 * Wraps an optional action as a callback taking a view and a dialog, and ignores both arguments.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.View

internal class ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog2(
    private val action: (() -> Unit)?
) : Function2<View, ShoppingLiveCommonDialog, Unit> {
    override fun invoke(p1: View, p2: ShoppingLiveCommonDialog) {
        // A null action makes the call do nothing.
        action?.invoke()
    }
}
