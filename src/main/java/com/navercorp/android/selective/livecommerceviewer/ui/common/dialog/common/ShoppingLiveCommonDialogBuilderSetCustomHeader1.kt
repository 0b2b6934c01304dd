/*
 * Turns a ready-made header View into an inflater callback; the inflater and group are unused, and
 * every call returns the same instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal class ShoppingLiveCommonDialogBuilderSetCustomHeader1(private val view: View):
    (LayoutInflater, ViewGroup) -> View {
    override fun invoke(inflater: LayoutInflater, group: ViewGroup): View = view
}
