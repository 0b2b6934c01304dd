/*
 * Shows an optional icon at the top of a common dialog. initViews sets the drawable on the
 * layout's image view only when the resource id is nonzero, so passing 0 leaves whatever the
 * layout already shows.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.navercorp.android.selective.livecommerceviewer.R

class ShoppingLiveCommonDialogItemTopIcon(
    @DrawableRes private val dialogIconResId: Int
) : IShoppingLiveCommonDialogItem {
    override fun initViews(
        rootView: View,
        inflater: LayoutInflater
    ) {
        if (dialogIconResId != 0) {
            rootView.findViewById<ImageView?>(R.id.H4)
                ?.setImageResource(dialogIconResId)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.r0
    }
}
