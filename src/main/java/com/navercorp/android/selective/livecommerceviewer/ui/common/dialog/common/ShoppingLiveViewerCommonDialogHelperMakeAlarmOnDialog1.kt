package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

internal class ShoppingLiveViewerCommonDialogHelperMakeAlarmOnDialog1(
    private val callback: (text: String) -> Unit,
    private val text: String?
) : Function1<ShoppingLiveCommonDialog, Unit> {
    override fun invoke(p1: ShoppingLiveCommonDialog) {
        // the channel's page opens over the page, so the dialog closes first (as its buttons do)
        p1.dismissAllowingStateLoss()
        // A null text is passed on as an empty string, so the callback always gets a non-null
        // value.
        callback(text.orEmpty())
    }
}
