/*
 * Marks common dialog items that serve as body content, visible only inside this module.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

internal interface IShoppingLiveCommonDialogItemBody : IShoppingLiveCommonDialogItem
