/*
 * Dialog click callback that ignores the ShoppingLiveCommonDialog and does nothing.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

internal object ShoppingLiveCommonDialogBuilderOnClickChannelHeader1: (ShoppingLiveCommonDialog) -> Unit {
    override fun invoke(it: ShoppingLiveCommonDialog) = Unit
}
