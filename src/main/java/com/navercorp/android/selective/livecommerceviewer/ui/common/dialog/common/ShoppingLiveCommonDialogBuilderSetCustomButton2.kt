/*
 * Dialog item whose view is built by a supplied block instead of being inflated from a layout
 * resource, so getLayoutResId returns 0.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class ShoppingLiveCommonDialogBuilderSetCustomButton2 internal constructor(private val block: (LayoutInflater, ViewGroup) -> View):
    IShoppingLiveCommonDialogItem {
    override fun getLayoutResId(): Int = 0

    override fun inflateInViewGroup(inflater: LayoutInflater, container: ViewGroup): View {
        // The block's view is returned only after it is added to container, and addView throws if
        // that view already has a parent.
        return block.invoke(inflater, container).also { container.addView(it) }
    }

    override fun initViews(rootView: View, inflater: LayoutInflater) {
    }
}
