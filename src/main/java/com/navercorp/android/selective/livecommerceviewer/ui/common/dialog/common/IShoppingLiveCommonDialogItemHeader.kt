/*
 * Marker type for common dialog items used as headers; it adds no members of its own.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

interface IShoppingLiveCommonDialogItemHeader : IShoppingLiveCommonDialogItem
