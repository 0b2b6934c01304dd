/*
 * Turns a ready-made button View into an inflater callback that returns that one instance on every
 * call and never inflates anything.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

internal class ShoppingLiveCommonDialogBuilderSetCustomButton1(private val view: View):
    (LayoutInflater, ViewGroup) -> View {
    override fun invoke(inflater: LayoutInflater, group: ViewGroup): View = view
}
