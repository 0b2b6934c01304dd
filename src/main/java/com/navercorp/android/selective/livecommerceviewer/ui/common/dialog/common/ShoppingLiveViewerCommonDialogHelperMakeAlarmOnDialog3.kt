/*
 * Matches each dialog item's option text against two labels and passes the two resulting flags to
 * the callback in a single call.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.View

internal class ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog3(
    private val callback: (isPush: Boolean, isContent: Boolean) -> Unit,
    private val firstText: String?,
    private val secondText: String?
) : Function2<View, ShoppingLiveCommonDialog, Unit> {
    override fun invoke(p1: View, p2: ShoppingLiveCommonDialog) {
        var isPush = false
        var isContent = false
        // Null items leave both flags false.
        p2.items?.forEach {
            // A text equal to both labels sets only isPush, because the first matching branch
            // wins.
            when (it.getOptionText()) {
                firstText -> isPush = true
                secondText -> isContent = true
            }
        }
        callback(isPush, isContent)
    }
}
