/*
 * Dialog body item whose view comes from a supplied block instead of a layout resource, which is
 * why getLayoutResId returns 0.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ShoppingLiveCommonDialogBuilderSetCustomBody2 internal constructor(private val block: (LayoutInflater, ViewGroup) -> View):
    IShoppingLiveCommonDialogItemBody {
    override fun getLayoutResId(): Int = 0

    override fun inflateInViewGroup(inflater: LayoutInflater, container: ViewGroup): View {
        // addView throws if the view returned by block already has a parent.
        return block.invoke(inflater, container).also { container.addView(it) }
    }

    override fun initViews(rootView: View, inflater: LayoutInflater) {
    }
}
