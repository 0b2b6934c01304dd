/*
 * Supplies a title row for a common dialog. initViews writes the constructor's title into the text
 * view found in the inflated layout and does nothing if that view is missing. getLayoutResId names
 * the layout to inflate.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R

class ShoppingLiveCommonDialogItemInsertTitle(private val title: String) :
    IShoppingLiveCommonDialogItemInsert {
    override fun initViews(
        rootView: View,
        inflater: LayoutInflater
    ) {
        rootView.findViewById<TextView?>(R.id.rh)?.let {
            it.text = title
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.z0
    }
}
