/*
 * Fills the header layout's title view with the given title, a fixed font and the letter spacing
 * read from the shared UI config; getLayoutResId names the layout whose inflated root initViews
 * searches.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.tools.extension.setFont

internal class ShoppingLiveCommonDialogItemHeader(
    private val title: String
) : IShoppingLiveCommonDialogItemHeader {

    override fun initViews(rootView: View, inflater: LayoutInflater) {
        // If the layout has no such view, the null-safe call skips all three settings and the
        // header keeps the layout's defaults.
        rootView.findViewById<TextView>(R.id.rh)?.apply {
            text = title
            setFont(R.font.b)
            letterSpacing = ShoppingLiveViewerSdkUiConfigsManager.dialogHeaderLetterSpacing
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.t0
    }

}
