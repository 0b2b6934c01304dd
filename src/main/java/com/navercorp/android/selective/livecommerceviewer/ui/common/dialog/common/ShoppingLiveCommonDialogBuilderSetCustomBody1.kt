/*
 * Wraps a prebuilt View as an inflater callback; every call returns that same instance and ignores
 * the inflater and group.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal class ShoppingLiveCommonDialogBuilderSetCustomBody1(private val view: View):
    (LayoutInflater, ViewGroup) -> View {
    override fun invoke(inflater: LayoutInflater, group: ViewGroup): View = view
}
